/*
 * Turns a group-change event, keyed by action name, into a stored system notice message. monitor
 * casts the payload according to the action. genNotifyBuilder fills in a missing group name and
 * operator name from GroupService and copies them into a GroupMessageNotify. The matching case
 * then attaches the affected users as (userId, name) pairs, and MessageNotifyFactory supplies the
 * tip template and turns the notify into a Message. A null result means no notice: a null or
 * unknown action, unresolved names, empty member data, or a notify that fails validation.
 */
package com.ixlaren.addressBook.handler;

import com.ixlaren.Jim;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.model.GroupMessageNotify;
import com.ixlaren.addressBook.response.AddGroupMember;
import com.ixlaren.addressBook.response.CreateGroup;
import com.ixlaren.addressBook.response.GroupMemberChanged;
import com.ixlaren.addressBook.response.ModGroup;
import com.ixlaren.addressBook.response.PrimaryGroup;
import com.ixlaren.addressBook.response.QuitGroup;
import com.ixlaren.addressBook.response.RemoveFromGroup;
import com.ixlaren.addressBook.response.RemoveGroup;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.common.Strings;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.Pair;
import com.ixlaren.message.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMessageMonitorFactory {

    /**
     * Returns the created Message or null; data must be the response type that matches action,
     * otherwise the cast throws ClassCastException.
     */
    public static Message monitor(String action, Object data) {
        Message message = null;
        if (action == null)
            return null;

        // Template looked up by action name; an action with no registered tip yields "", which
        // makes spawnNotify fall back to its unknown-type text unless the notify already carries
        // tips.
        String unformattedTips = MessageNotifyFactory.nonnullQuery(action);

        // Actions not listed here fall through and return null.
        switch (action) {
            case "createGroup":
                final CreateGroup createGroup = ((CreateGroup) data);
                // genNotifyBuilder fills names on this fresh copy rather than on createGroup
                // itself.
                final PrimaryGroup primaryGroup = transformBaseServerGroup(createGroup);
                GroupMessageNotify cgNotify = genNotifyBuilder(action, primaryGroup);
                if (cgNotify != null) {
                    // Effects are the initial members minus the creator, e.g. members u1
                    // (creator), u2, u3 give [(u2, name), (u3, name)].
                    cgNotify.setEffects(MessageNotifyFactory.memberEffects(createGroup.getMembers(), primaryGroup.getUserId()));
                    message = MessageNotifyFactory.spawnNotify(unformattedTips, cgNotify);
                }
                break;
            case "quitGroup": {
                final QuitGroup quitGroup = (QuitGroup) data;
                GroupMessageNotify qgNotify = genNotifyBuilder(action, quitGroup);
                if (qgNotify != null) {
                    message = MessageNotifyFactory.spawnNotify(unformattedTips, qgNotify);
                }
                break;
            }
            case "removeGroup": {
                final RemoveGroup removeGroup = (RemoveGroup) data;
                GroupMessageNotify rgNotify = genNotifyBuilder(action, removeGroup);
                if (rgNotify != null) {
                    message = MessageNotifyFactory.spawnNotify(unformattedTips, rgNotify);
                }
                break;
            }
            case "addGroupMember": {
                final AddGroupMember addGroupMember = (AddGroupMember) data;
                final List<Group.GroupMember> diffs = addGroupMember.getMembers();
                // An add with no members produces no notice, and no service lookups are made.
                if (diffs == null || diffs.isEmpty()) {
                    return message;
                }
                GroupMessageNotify admNotify = genNotifyBuilder(action, addGroupMember);
                if (admNotify != null) {
                    admNotify.setEffects(MessageNotifyFactory.memberEffects(addGroupMember.getMembers(), addGroupMember.getUserId()));
                    message = MessageNotifyFactory.spawnNotify(unformattedTips, admNotify);
                }
                break;
            }
            // removeGroupMember, addGroupAdmin and removeGroupAdmin all go through
            // getGroupMemberChanged, which builds effects from comma-separated id and name lists.
            case "removeGroupMember": {
                GroupMessageNotify rgmNotify = getGroupMemberChanged(action, (GroupMemberChanged) data);
                if (rgmNotify != null) {
                    message = MessageNotifyFactory.spawnNotify(unformattedTips, rgmNotify);
                }
                break;
            }
            case "removeFromGroup": {
                final RemoveFromGroup rfg = (RemoveFromGroup) data;
                final String targetId = rfg.getTargetId();
                final String targetName = rfg.getTargetName();
                List<Pair<String, String>> rfgEffects;
                // With both target fields set, that one user is the affected user; if either is
                // null, the affected user is taken from ReplaceablePattern USER_ID and USER_NAME
                // instead.
                if (targetId != null && targetName != null) {
                    rfgEffects = MessageNotifyFactory.singleEffect(targetId, targetName);
                } else {
                    rfgEffects = MessageNotifyFactory.ownEffect();
                }
                GroupMessageNotify rfgNotify = genNotifyBuilder(action, rfg);
                if (rfgNotify != null) {
                    rfgNotify.setEffects(rfgEffects);
                    message = MessageNotifyFactory.spawnNotify(unformattedTips, rfgNotify);
                }
                break;
            }
            case "addGroupAdmin": {
                GroupMessageNotify adaNotify = getGroupMemberChanged(action, (GroupMemberChanged) data);
                if (adaNotify != null) {
                    message = MessageNotifyFactory.spawnNotify(unformattedTips, adaNotify);
                }
                break;
            }
            case "removeGroupAdmin": {
                GroupMessageNotify rgaNotify = getGroupMemberChanged(action, (GroupMemberChanged) data);
                if (rgaNotify != null) {
                    message = MessageNotifyFactory.spawnNotify(unformattedTips, rgaNotify);
                }
                break;
            }
            case "modGroup": {
                final ModGroup modGroup = (ModGroup) data;
                GroupMessageNotify mgNotify = genNotifyBuilder(action, modGroup);
                if (mgNotify != null) {
                    // The flag is read after ModGroupHandler.modifiedData has set it; any change
                    // without updateIntro counts as a rename, including one where neither flag is
                    // set.
                    boolean hasModifiedName = !modGroup.isUpdateIntro();
                    // Picks one half of a ";"-separated template: index 0 for a rename, index 1
                    // for an intro change; a template without ";" is used whole.
                    unformattedTips = MessageNotifyFactory.findDoubleWayNotify(unformattedTips, hasModifiedName);
                    // The single effect pairs the group id with the new name or intro, so the
                    // notice text shows the new value.
                    mgNotify.setEffects(Collections.singletonList(Pair.create(modGroup.getGroupId(), hasModifiedName ? modGroup.getGroupName() : modGroup.getIntro())));
                    message = MessageNotifyFactory.spawnNotify(unformattedTips, mgNotify);
                }
                break;
            }
        }
        return message;
    }

    /**
     * Copies id, time, operator and group fields from CreateGroup; the group name comes from
     * CreateGroup.getName.
     */
    private static PrimaryGroup transformBaseServerGroup(CreateGroup createGroup) {
        PrimaryGroup primaryGroup = new PrimaryGroup() {
        };
        primaryGroup.setId(createGroup.getId());
        primaryGroup.setTime(createGroup.getTime());
        primaryGroup.setUserId(createGroup.getUserId());
        primaryGroup.setUserName(createGroup.getUserName());
        primaryGroup.setGroupId(createGroup.getGroupId());
        primaryGroup.setGroupName(createGroup.getName());
        return primaryGroup;
    }

    /**
     * Returns null unless both the group name and the operator name resolve to non-empty values.
     * Resolved names are written back onto primaryGroup itself, so the caller's response object
     * changes. Group id, source, message id, time and action are copied into the new notify, and
     * effects are left for the caller.
     */
    private static GroupMessageNotify genNotifyBuilder(String action, PrimaryGroup primaryGroup) {
        GroupMessageNotify notify = null;
        // GroupService is fetched from the Jim injector on each call.
        GroupService groupService = Jim.getInstance().getInstance(GroupService.class);
        final String groupName = getGroupName(groupService, primaryGroup.getGroupName(), primaryGroup.getGroupId());
        if (!Strings.isEmpty(groupName)) {
            primaryGroup.setGroupName(groupName);
            final String userName = getGroupUserName(groupService, primaryGroup.getUserId(), primaryGroup.getUserName(), primaryGroup.getGroupId());
            if (!Strings.isEmpty(userName)) {
                primaryGroup.setUserName(userName);
                notify = new GroupMessageNotify();
                notify.setGroupId(primaryGroup.getGroupId());
                notify.setGroupName(primaryGroup.getGroupName());
                notify.setSourceId(primaryGroup.getUserId());
                notify.setSourceName(primaryGroup.getUserName());
                notify.setMsgId(primaryGroup.getId());
                notify.setTime(primaryGroup.getTime());
                notify.setBiz(action);
            }

        }
        return notify;
    }

    /**
     * Keeps a non-empty userName as given; otherwise searches the stored group's member list for
     * userId. Returns null when the group is missing, is a system group, has no members, or has no
     * member with that id.
     */
    private static String getGroupUserName(GroupService groupService, String userId, String userName, String groupId) {
        if (Strings.isEmpty(userName)) {
            Group group = groupService.get(groupId);
            if (group != null) {
                if (!group.isSystem()) {
                    final List<Group.GroupMember> list = group.getMembers();
                    if (list == null || list.isEmpty()) {
                        userName = null;
                    } else {
                        for (Group.GroupMember member : list) {
                            if (userId != null && userId.equals(member.getUserId())) {
                                userName = member.getName();
                                break;
                            }
                            // Reset after each non-matching member, so a name survives only
                            // through the break on a match.
                            userName = null;
                        }
                    }
                } else {
                    userName = null;
                }
            } else {
                userName = null;
            }
        }
        return userName;
    }


    /**
     * A non-empty groupName is kept; an empty one is replaced by the stored group's name, or null
     * if GroupService has no such group.
     */
    private static String getGroupName(GroupService groupService, String groupName, String groupId) {
        if (Strings.isEmpty(groupName)) {
            final Group group = groupService.get(groupId);
            groupName = group == null ? null : group.getName();
        }
        return groupName;
    }

    /**
     * Splits getUserIds and getNames on commas and pairs them by position, e.g. "u1,u2" with
     * "Ann,Bob" gives [(u1, Ann), (u2, Bob)]. An empty string, or a count mismatch such as "u1,u2"
     * with "Ann", logs a warning and returns null.
     */
    private static GroupMessageNotify getGroupMemberChanged(String action, GroupMemberChanged removeGroupMember) {
        GroupMessageNotify notify;
        String userIds = removeGroupMember.getUserIds();
        String names = removeGroupMember.getNames();
        if (Strings.isEmpty(userIds) || Strings.isEmpty(names)) {
            JimLog.warn("服务器GroupMemberChanged 返回的数据为空!");
            notify = null;
        } else {
            // String.split drops trailing empty pieces, so "u1,u2," counts as two ids.
            String[] idSplit = userIds.split(",");
            String[] nameSplit = names.split(",");
            if (!isArrayLengthEqual(idSplit, nameSplit)) {
                JimLog.warn("服务器GroupMemberChanged 返回的数据不一致!");
                notify = null;
            } else {
                List<Pair<String, String>> users = new ArrayList<>();
                for (int i = 0; i < idSplit.length; i++) {
                    users.add(new Pair<>(idSplit[i], nameSplit[i]));
                }
                // Effects are set only after genNotifyBuilder succeeds, since it returns null when
                // names cannot be resolved.
                notify = genNotifyBuilder(action, removeGroupMember);
                if (notify == null) {
                    notify = null;
                } else {
                    notify.setEffects(users);
                    notify.setMsgId(removeGroupMember.getId());
                }
            }
        }
        return notify;
    }

    private static boolean isArrayLengthEqual(List<?> fList, List<?> sList) {
        final int fSize = fList == null ? -1 : fList.size();
        final int sSize = sList == null ? -1 : sList.size();
        return fSize == sSize;
    }

    /**
     * A null array counts as length -1, so two nulls compare equal while null never equals an
     * empty array.
     */
    private static boolean isArrayLengthEqual(String[] fList, String[] sList) {
        final int fSize = fList == null ? -1 : fList.length;
        final int sSize = sList == null ? -1 : sList.length;
        return fSize == sSize;
    }
}
