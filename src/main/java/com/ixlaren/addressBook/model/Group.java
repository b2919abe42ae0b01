/*
 * Holds one group as the address book sees it: its own fields, the head members and full member
 * list, three digests, and the current user's chat settings for it. Equality ignores name, intro,
 * owner, count, creation and join times, and the member lists, so a change there counts only when
 * a digest changes too. The nested GroupMember and Role types describe members and their role
 * keys.
 */
package com.ixlaren.addressBook.model;

import com.ixlaren.dao.BaseResponseModel;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 群组. md5 covers the group fields, headMd5 the head members, memberMd5 the member list; the
 * chat settings (fixed, top, topTime, disturb, showName) are kept with the group.
 */
public class Group extends BaseResponseModel {
    private String groupId;
    private String name;
    private String intro;
    private String ownerId;
    private long createTime;
    /**
     * count is a separate field; nothing here keeps it in step with the size of members.
     */
    private int count;
    private boolean system;
    /**
     * heads and members stay null until set, so check before iterating.
     */
    private List<GroupMember> heads;
    private List<GroupMember> members;
    /**
     * The three digests are compared as strings; null equals null, so two copies with no digests,
     * the same id and the same chat settings are equal.
     */
    private String md5;
    private String headMd5;
    private String memberMd5;
    private boolean fixed;
    private boolean top;
    private long topTime;
    /**
     * disturb is an int setting, unlike the boolean ones, and is compared by value in equals.
     */
    private int disturb;
    private boolean showName;
    private long joinTime;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public List<GroupMember> getHeads() {
        return heads;
    }

    public void setHeads(List<GroupMember> heads) {
        this.heads = heads;
    }

    public List<GroupMember> getMembers() {
        return members;
    }

    public void setMembers(List<GroupMember> members) {
        this.members = members;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getHeadMd5() {
        return headMd5;
    }

    public void setHeadMd5(String headMd5) {
        this.headMd5 = headMd5;
    }

    public String getMemberMd5() {
        return memberMd5;
    }

    public void setMemberMd5(String memberMd5) {
        this.memberMd5 = memberMd5;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public int getDisturb() {
        return disturb;
    }

    public void setDisturb(int disturb) {
        this.disturb = disturb;
    }

    public boolean isShowName() {
        return showName;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * The same group with the same three digests and chat settings: a copy that holds nothing new (GroupModel
     * delivers a server answer only when it differs from the local copy).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Group that = (Group) o;
        // Any difference in the three digests or the five chat settings makes two copies unequal;
        // a change to the name alone, with the same md5, does not.
        return Objects.equals(groupId, that.groupId) && Objects.equals(md5, that.md5)
                && Objects.equals(headMd5, that.headMd5) && Objects.equals(memberMd5, that.memberMd5)
                && fixed == that.fixed && top == that.top && topTime == that.topTime
                && disturb == that.disturb && showName == that.showName;
    }

    @Override
    public int hashCode() {
        // Hashes only the id and digests; each of these is also compared in equals, so equal
        // groups share a hash, while groups differing only in chat settings collide, which is
        // allowed. A field added to this hash must also be added to equals.
        return Objects.hash(groupId, md5, headMd5, memberMd5);
    }

    /**
     * 群成员. role is a Role key.
     */
    public static class GroupMember implements Serializable {
        private String userId;
        private String name;
        private String role;
        private String email;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            GroupMember that = (GroupMember) o;
            // Members are equal by userId alone, so contains or a set over members ignores name,
            // role and email; two members with null ids are equal.
            return userId != null ? userId.equals(that.userId) : that.userId == null;
        }

        @Override
        public int hashCode() {
            // Matches equals: a null userId hashes to 0.
            return userId != null ? userId.hashCode() : 0;
        }
    }

    /**
     * 群成员角色
     */
    public enum Role {
        /**
         * The key strings are what GroupMember.role holds; compare role with getKey() rather than
         * the enum name, since for example MANAGER is stored as "1".
         */
        MEMBER("0"), MANAGER("1");

        private final String key;

        Role(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
