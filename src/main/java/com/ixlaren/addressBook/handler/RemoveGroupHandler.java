/*
 * Handles "removeGroup" by advancing the sync id, filling a blank group name from the stored
 * group, and adding the group to the settings excludes. Only then are the request and a monitor
 * message fired. localRemoveGroupBiz builds the request locally and routes it through MsgUtils
 * under the same key.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.response.ISyncBiz;
import com.ixlaren.addressBook.response.PrimaryGroup;
import com.ixlaren.addressBook.response.RemoveGroup;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.Strings;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.Pair;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.transport.TransportChannel;

public class RemoveGroupHandler extends BaseGroupHandler {
    @Inject
    SettingService settingService;
    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        Pair<RemoveGroup, Message> p = parse(request);
        fireApiObj(p.first);
        fireMessage(request, p.second);
    }

    private Pair<RemoveGroup, Message> parse(JimRequest request) {
        RemoveGroup removeGroup = request.asClass(RemoveGroup.class);
        String groupId = removeGroup.getGroupId();
        updateLastSyncId(request, removeGroup);

        String groupName = removeGroup.getGroupName();
        // The name is looked up so the fired request and monitor message can carry it; if the
        // group is not stored either, the name stays blank.
        if (Strings.isBlank(groupName)) {
            Group group = groupService.get(groupId);
            if (group != null) {
                groupName = group.getName();
                removeGroup.setGroupName(groupName);
            }
        }
        // Unlike the quit and remove-member handlers, this adds the exclude on every removeGroup
        // request, without checking which user it concerns.
        settingService.addExcludes(groupId);
        return new Pair<>(removeGroup, GroupMessageMonitorFactory.monitor(apiKey(), removeGroup));
    }

    @Override
    protected String apiKey() {
        return "removeGroup";
    }

    public static void localRemoveGroupBiz(String requestId, ISyncBiz syncBiz, String groupId, String groupName) {
        RemoveGroup obj = new RemoveGroup();
        PrimaryGroup.updateOwnSource(obj, syncBiz, groupId, groupName);

        MsgUtils.callLocalBizHandler(requestId, "removeGroup", obj);
    }
}
