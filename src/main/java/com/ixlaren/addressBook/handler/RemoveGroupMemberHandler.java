/*
 * Handles "removeGroupMember" by advancing the sync id and removing the comma-separated user ids
 * from the stored group's members via GroupUtils.removeGroupMembers with the member md5. It then
 * fires the request with a monitor message. When the id from ReplaceablePattern.USER_ID is among
 * the removed ids, the group is added to the settings excludes first. localRemoveGroupMemberBiz
 * builds the same request locally and routes it through MsgUtils.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.response.GroupMemberChanged;
import com.ixlaren.addressBook.response.ISyncBiz;
import com.ixlaren.addressBook.response.PrimaryGroup;
import com.ixlaren.addressBook.utils.GroupUtils;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.Strings;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.Pair;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.preferences.ReplaceablePattern;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.transport.TransportChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoveGroupMemberHandler extends BaseGroupHandler {
    @Inject
    SettingService settingService;
    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        Pair<GroupMemberChanged, Message> p = parse(request);
        fireApiObj(p.first);
        fireMessage(request, p.second);
    }

    @Override
    protected String apiKey() {
        return "removeGroupMember";
    }

    private Pair<GroupMemberChanged, Message> parse(JimRequest request) {

        GroupMemberChanged groupMemberChanged = request.asClass(GroupMemberChanged.class);
        updateLastSyncId(request, groupMemberChanged);
        String groupId = groupMemberChanged.getGroupId();
        // A list that starts empty keeps a blank id string from turning into a single empty id, so
        // removeGroupMembers then gets an empty list.
        List<String> changedIds = new ArrayList<>();
        String userIds = groupMemberChanged.getUserIds();
        if (!Strings.isBlank(userIds)) {
            changedIds.addAll(Arrays.asList(userIds.split(",")));
        }
        String mId = ReplaceablePattern.USER_ID.getReplaced(null);
        // contains matches whole entries, so "a,b" with mId "b" adds the exclude, while "a, b"
        // does not because that entry is " b".
        if (mId != null && changedIds.contains(mId)) {
            settingService.addExcludes(groupId);
        }
        GroupUtils.removeGroupMembers(groupService, groupId, changedIds, groupMemberChanged.getMemberMd5());
        return new Pair<>(groupMemberChanged, GroupMessageMonitorFactory.monitor(apiKey(), groupMemberChanged));
    }

    public static void localRemoveGroupMemberBiz(String requestId, ISyncBiz syncBiz, String groupId, String groupName, String userIds, String userNames) {
        GroupMemberChanged obj = new GroupMemberChanged();
        PrimaryGroup.updateOwnSource(obj, syncBiz, groupId, groupName);
        obj.setUserIds(userIds);
        obj.setUserName(userNames);

        MsgUtils.callLocalBizHandler(requestId, "removeGroupMember", obj);
    }
}
