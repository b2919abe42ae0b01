/*
 * Gives group members the MANAGER role from a comma-separated id list, then fires the request with
 * a group notification. parse returns a new pair on every path, so doMessageReceived has no null
 * check. localAddGroupAdminBiz builds the same payload for dispatch under "addGroupAdmin".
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

public class AddGroupAdminHandler extends BaseGroupHandler {
    @Override
    public void doMessageReceived(Context context, JimRequest jimRequest, TransportChannel ctx) throws Exception {
        Pair<GroupMemberChanged, Message> parsedResult = parse(jimRequest);
        fireApiObj(parsedResult.first);
        fireMessage(jimRequest, parsedResult.second);
    }

    @Override
    protected String apiKey() {
        return "addGroupAdmin";
    }

    private Pair<GroupMemberChanged, Message> parse(JimRequest jimRequest) {
        GroupMemberChanged data = jimRequest.asClass(GroupMemberChanged.class);

        // The sync position is passed on before the role change is applied.
        updateLastSyncId(jimRequest, data);
        String groupId = data.getGroupId();
        String[] userIdStr = new String[0];
        String userIds = data.getUserIds();
        // A blank userIds leaves an empty array, so the role change gets an empty list. Otherwise
        // the ids are split on commas without trimming, so "a,b" gives [a, b] and "a, b" gives [a,
        // " b"].
        if (!Strings.isBlank(userIds)) {
            userIdStr = userIds.split(",");
        }
        GroupUtils.changeGroupMemberRole(Group.Role.MANAGER.getKey(), Arrays.asList(userIdStr), groupService, groupId, data.getMemberMd5());
        return new Pair<>(data, GroupMessageMonitorFactory.monitor(apiKey(), data));
    }

    /**
     * here, sync biz is apply by local user
     */
    public static void localAddGroupAdminBiz(String requestId, ISyncBiz isb, String groupId, String groupName, String userIds, String names) {
        GroupMemberChanged gmc = new GroupMemberChanged();
        PrimaryGroup.updateOwnSource(gmc, isb, groupId, groupName);
        // parse on the receiving side splits userIds on commas, so the ids must be given in that
        // form.
        gmc.setUserIds(userIds);
        gmc.setNames(names);
        MsgUtils.callLocalBizHandler(requestId, "addGroupAdmin", gmc);
    }
}
