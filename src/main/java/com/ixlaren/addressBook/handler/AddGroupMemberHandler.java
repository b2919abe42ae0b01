/*
 * Applies an add-member request to a stored group and notes whether the local user is among the
 * new members. parse passes the sync position on and adds or replaces the members through
 * GroupUtils. It then scans the list for the USER_ID value; on a match it clears the group's
 * excludes in SettingService and flags the payload as self-changed before it is fired with a group
 * notification. localAddGroupMemberBiz builds the payload for dispatch under "addGroupMember".
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.response.AddGroupMember;
import com.ixlaren.addressBook.response.ISyncBiz;
import com.ixlaren.addressBook.response.PrimaryGroup;
import com.ixlaren.addressBook.utils.GroupUtils;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.Pair;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.preferences.ReplaceablePattern;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.transport.TransportChannel;

import java.util.List;

public class AddGroupMemberHandler extends BaseGroupHandler {
    @Inject
    SettingService settingService;

    @Override
    public void doMessageReceived(Context context, JimRequest jimRequest, TransportChannel ctx) throws Exception {
        Pair<AddGroupMember, Message> parsedResult = parse(jimRequest);
        fireApiObj(parsedResult.first);
        fireMessage(jimRequest, parsedResult.second);
    }

    private Pair<AddGroupMember, Message> parse(JimRequest jimRequest) {
        AddGroupMember data = jimRequest.asClass(AddGroupMember.class);
        String groupId = data.getGroupId();

        updateLastSyncId(jimRequest, data);
        List<Group.GroupMember> members = data.getMembers();

        // The list reaches GroupUtils before the null-or-empty check below, so that check guards
        // only the scan.
        GroupUtils.addOrReplaceGroupMember(members, groupId, groupService, data.getMemberMd5());
        if (members != null && !members.isEmpty()) {
            // The scan stops at the first member whose userId equals the USER_ID value, so
            // removeExcludes and setSelfChanged(true) run at most once per request; with no match,
            // selfChanged keeps its parsed value.
            for (Group.GroupMember member : data.getMembers()) {
                if (member.getUserId().equals(ReplaceablePattern.USER_ID.getReplaced(null))) {
                    settingService.removeExcludes(groupId);
                    data.setSelfChanged(true);
                    break;
                }
            }
        }
        return new Pair<>(data, GroupMessageMonitorFactory.monitor(apiKey(), data));
    }

    @Override
    protected String apiKey() {
        return "addGroupMember";
    }

    /**
     * here, sync biz is apply by local user
     */
    public static void localAddGroupMemberBiz(String requestId, ISyncBiz isb, String groupId, String groupName, List<Group.GroupMember> changedMembers) {
        AddGroupMember agm = new AddGroupMember();
        PrimaryGroup.updateOwnSource(agm, isb, groupId, groupName);
        agm.setMembers(changedMembers);
        MsgUtils.callLocalBizHandler(requestId, "addGroupMember", agm);
    }
}
