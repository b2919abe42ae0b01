/*
 * Handles "removeGroupAdmin" by setting the listed users back to the MEMBER role in a stored
 * group, then firing the request and a monitor message. The user ids arrive as one comma-separated
 * string and are passed with the member md5 to GroupUtils.changeGroupMemberRole.
 * localRemoveAdminHandler builds the same request locally with ids and names and routes it through
 * MsgUtils.
 */
package com.ixlaren.addressBook.handler;

import com.ixlaren.addressBook.model.Group;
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
import com.ixlaren.transport.TransportChannel;

import java.util.Arrays;

public class RemoveGroupAdminHandler extends BaseGroupHandler {
    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        Pair<GroupMemberChanged, Message> p = parse(request);
        fireApiObj(p.first);
        fireMessage(request, p.second);
    }

    private Pair<GroupMemberChanged, Message> parse(JimRequest request) {

        GroupMemberChanged groupMemberChanged = request.asClass(GroupMemberChanged.class);
        updateLastSyncId(request, groupMemberChanged);
        String groupId = groupMemberChanged.getGroupId();
        // Starting from an empty array means a blank id string yields an empty list rather than a
        // list holding one empty id, which splitting "" would give.
        String[] idList = new String[0];
        String userIds = groupMemberChanged.getUserIds();
        if (!Strings.isBlank(userIds)) {
            // Example: "a,b" gives ["a","b"]. No trimming is done, so "a, b" gives "a" and " b".
            idList = userIds.split(",");
        }
        GroupUtils.changeGroupMemberRole(Group.Role.MEMBER.getKey(), Arrays.asList(idList), groupService, groupId, groupMemberChanged.getMemberMd5());
        return new Pair<>(groupMemberChanged, GroupMessageMonitorFactory.monitor(apiKey(), groupMemberChanged));
    }

    @Override
    protected String apiKey() {
        return "removeGroupAdmin";
    }

    public static void localRemoveAdminHandler(String requestId, ISyncBiz syncBiz, String groupId, String groupName, String userIds, String userNames) {
        GroupMemberChanged obj = new GroupMemberChanged();
        PrimaryGroup.updateOwnSource(obj, syncBiz, groupId, groupName);
        obj.setUserIds(userIds);
        obj.setUserName(userNames);

        MsgUtils.callLocalBizHandler(requestId, "removeGroupAdmin", obj);
    }
}
