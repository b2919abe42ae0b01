/*
 * Helpers that load a group through GroupService, edit its heads and members in memory, and save
 * it back with update. Members are keyed by user id in an insertion-ordered map, so removals,
 * additions and role changes keep list order and fold duplicate ids into one entry. Three of the
 * edit methods first require isValidate; setGroupMembers only checks for null. A separate check
 * walks an exception's cause chain for two server codes so callers can add the group to the
 * setting excludes.
 */
package com.ixlaren.addressBook.utils;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.api.ServerCode;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.settings.service.SettingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 联系人群组模块相关工具类
 */

public class GroupUtils {

    /**
     * @Desc 递归检测服务端{@link ServerCode#GROUP_NOT_EXIST}或{@link ServerCode#NO_GROUP_USER}，最多递归3次
     */
    public static boolean exceptionOfInvalidateGroup(Throwable ex) {
        return exceptionOfInvalidateGroup(ex, 3);
    }

    /**
     * Looks at ex and at most its cause and the cause's cause when called with 3; it stops at the
     * first JimServiceException whether or not the code matches. A null link or times reaching 0
     * gives false.
     */
    private static boolean exceptionOfInvalidateGroup(Throwable ex, int times) {
        boolean flag = false;
        if (ex != null && times > 0) {
            if (ex instanceof JimServiceException) {
                JimServiceException exception = (JimServiceException) ex;
                // Calling equals on the ServerCode side means a null exception code simply fails
                // the match.
                if (ServerCode.GROUP_NOT_EXIST.getCode().equals(exception.getCode())
                        || ServerCode.NO_GROUP_USER.getCode().equals(exception.getCode()))
                    flag = true;
            } else
                flag = exceptionOfInvalidateGroup(ex.getCause(), times - 1);
        }
        return flag;
    }

    /**
     * Does nothing unless the throwable carries one of the two codes.
     */
    public static void excludeGroup(SettingService settingService, String groupId, Throwable throwable) {
        if (GroupUtils.exceptionOfInvalidateGroup(throwable))
            settingService.addExcludes(groupId);
    }

    /**
     * A group needs md5 to be valid; only non-system groups also need a member md5.
     */
    public static boolean isValidate(Group group) {
        return !(group == null || group.getMd5() == null || (!group.isSystem() && group.getMemberMd5() == null));
    }

    public static void removeGroupMembers(GroupService groupService, String groupId, List<String> userIds, String memberMd5) {
        Group group = groupService.get(groupId);
        // Returns silently for an invalid group, a system group or an empty id list.
        if (GroupUtils.isValidate(group) && !(userIds == null || userIds.isEmpty()) && !group.isSystem()) {
            List<Group.GroupMember> heads = group.getHeads();
            List<Group.GroupMember> members = group.getMembers();
            Map<String, Group.GroupMember> headsMap = member2Map(heads);
            Map<String, Group.GroupMember> memberMap = member2Map(members);
            // An id found in both heads and members is dropped from both; ids not present are
            // ignored.
            for (String userId : userIds) {
                headsMap.remove(userId);
                memberMap.remove(userId);
            }
            group.setHeads(new ArrayList<>(headsMap.values()));
            group.setMembers(new ArrayList<>(memberMap.values()));
            // The count comes from members only, e.g. 5 members with 2 matching ids removed gives
            // 3.
            group.setCount(memberMap.size());
            // A null memberMd5 keeps the stored value.
            if (memberMd5 != null)
                group.setMemberMd5(memberMd5);
            groupService.update(group);
        }
    }

    public static void addOrReplaceGroupMember(List<Group.GroupMember> toAddList, String groupId, GroupService groupService, String memberMd5) {
        Group group = groupService.get(groupId);
        if (GroupUtils.isValidate(group) && !(toAddList == null || toAddList.isEmpty()) && !group.isSystem()) {
            List<Group.GroupMember> members = group.getMembers();
            Map<String, Group.GroupMember> memberMap = member2Map(members);
            for (Group.GroupMember member : toAddList) {
                // put on an existing id replaces that member in its old position, and new ids go
                // at the end; heads are not touched.
                memberMap.put(member.getUserId(), member);
            }
            group.setMembers(new ArrayList<>(memberMap.values()));
            // E.g. 4 members plus 2 additions, one already present, gives a count of 5.
            group.setCount(memberMap.size());
            if (memberMd5 != null)
                group.setMemberMd5(memberMd5);
            groupService.update(group);
        }
    }

    public static void setGroupMembers(List<Group.GroupMember> completeList, String groupId, GroupService groupService) {
        Group group = groupService.get(groupId);
        // Stores the list as given; count and member md5 stay unchanged.
        if (group != null && !group.isSystem() && !(completeList == null || completeList.isEmpty())) {
            group.setMembers(completeList);
            groupService.update(group);
        }
    }

    public static void changeGroupMemberRole(String toRole, List<String> changeList, GroupService groupService, String groupId, String memberMd5) {
        Group group = groupService.get(groupId);
        if (GroupUtils.isValidate(group) && !(changeList == null || changeList.isEmpty()) && !group.isSystem()) {
            List<Group.GroupMember> heads = group.getHeads();
            List<Group.GroupMember> members = group.getMembers();
            Map<String, Group.GroupMember> headsMap = member2Map(heads);
            Map<String, Group.GroupMember> memberMap = member2Map(members);
            for (String userId : changeList) {
                // Roles are set on the same member objects the group lists hold; the lists are
                // then rebuilt from the maps.
                Group.GroupMember head = headsMap.get(userId);
                if (head != null)
                    head.setRole(toRole);
                Group.GroupMember member = memberMap.get(userId);
                if (member != null)
                    member.setRole(toRole);
            }
            group.setHeads(new ArrayList<>(headsMap.values()));
            group.setMembers(new ArrayList<>(memberMap.values()));
            // Count is left as is because no member is added or removed.
            if (memberMd5 != null)
                group.setMemberMd5(memberMd5);
            groupService.update(group);
        }
    }

    /**
     * A later entry with the same user id replaces the earlier one but keeps its position; null or
     * empty input gives an empty, writable map.
     */
    private static Map<String, Group.GroupMember> member2Map(List<Group.GroupMember> members) {
        Map<String, Group.GroupMember> map = new LinkedHashMap<>();
        if (!(members == null || members.isEmpty())) {
            for (Group.GroupMember member : members) {
                map.put(member.getUserId(), member);
            }
        }
        return map;
    }
}
