/*
 * Handles "quitGroup" by dropping the quitting user from the stored group's member list. When that
 * user matches the id from ReplaceablePattern.USER_ID, it also adds the group to the settings
 * excludes. parse does the store work and returns the parsed request with a monitor message, which
 * doMessageReceived fires in that order. localQuitGroupBiz builds the same request type locally
 * and routes it through MsgUtils under the same key.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.response.ISyncBiz;
import com.ixlaren.addressBook.response.PrimaryGroup;
import com.ixlaren.addressBook.response.QuitGroup;
import com.ixlaren.addressBook.utils.GroupUtils;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.Pair;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.preferences.ReplaceablePattern;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.transport.TransportChannel;

import java.util.Iterator;
import java.util.List;

public class QuitGroupHandler extends BaseGroupHandler {
    @Inject
    SettingService settingService;
    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        Pair<QuitGroup, Message> p = parse(request);
        fireApiObj(p.first);
        fireMessage(request, p.second);
    }

    private Pair<QuitGroup, Message> parse(JimRequest request) {
        QuitGroup quitGroup = request.asClass(QuitGroup.class);
        updateLastSyncId(request, quitGroup);
        String groupId = quitGroup.getGroupId();
        Group group = groupService.get(groupId);
        if (GroupUtils.isValidate(group)) {
            List<Group.GroupMember> groupMembers = group.getMembers();
            if (groupMembers != null) {
                // An explicit Iterator is used so members can be removed while walking the list,
                // since removing through the list inside a for-each would throw
                // ConcurrentModificationException. Every entry with the matching user id is
                // removed, duplicates included.
                for (Iterator<Group.GroupMember> iterator = groupMembers.iterator(); iterator.hasNext();) {
                    Group.GroupMember member = iterator.next();
                    if (member.getUserId().equals(quitGroup.getUserId())) {
                        iterator.remove();
                    }
                }
                // The count is recomputed from the list after removal, e.g. a list of 5 with one
                // matching id stores a count of 4.
                group.setCount(groupMembers.size());
                groupService.update(group);
            }
        }
        // When mId is null or differs from the quitting user, the excludes are left alone.
        String mId = ReplaceablePattern.USER_ID.getReplaced(null);
        if (mId != null && mId.equals(quitGroup.getUserId())) {
            settingService.addExcludes(groupId);
        }
        return new Pair<>(quitGroup, GroupMessageMonitorFactory.monitor(apiKey(), quitGroup));
    }

    @Override
    protected String apiKey() {
        return "quitGroup";
    }

    public static void localQuitGroupBiz(String requestId, ISyncBiz syncBiz, String groupId, String groupName) {
        QuitGroup obj = new QuitGroup();
        PrimaryGroup.updateOwnSource(obj, syncBiz, groupId, groupName);

        MsgUtils.callLocalBizHandler(requestId, "quitGroup", obj);
    }
}
