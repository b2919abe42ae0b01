/*
 * Plain entity for one row of the GROUP table: a group's id, name, intro, owner, creation time,
 * counts, hash strings, member and head strings, and a free-form extras map. It has no logic; each
 * getter returns its field as stored and each setter replaces it.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import java.util.Map;

/**
 * 群组
 * Entity for table "GROUP" (see GroupOrmDao).
 */
public class GroupOrm {

    private String groupId;
    private String name;
    private String intro;
    private String fullPY;
    private String shortPY;
    private String ownerId;
    private long createTime;
    /**
     * A primitive boolean, read through getSystem rather than isSystem, and false unless set.
     */
    private boolean system;
    private int count;
    private String md5;
    private String memberMd5;
    private String headMd5;
    private String members;
    private String heads;
    /**
     * setExtras and the constructor keep the map they are given, not a copy, so later changes the
     * caller makes to that map show up in this entity.
     */
    private Map<String, Object> extras;

    public GroupOrm() {
    }

    /**
     * Arguments are positional, and many of them are Strings, so swapping two still compiles. Keep
     * the order the same as the field order.
     */
    public GroupOrm(String groupId, String name, String intro, String fullPY, String shortPY, String ownerId, long createTime, boolean system, int count, String md5, String memberMd5, String headMd5, String members, String heads, Map<String, Object> extras) {
        this.groupId = groupId;
        this.name = name;
        this.intro = intro;
        this.fullPY = fullPY;
        this.shortPY = shortPY;
        this.ownerId = ownerId;
        this.createTime = createTime;
        this.system = system;
        this.count = count;
        this.md5 = md5;
        this.memberMd5 = memberMd5;
        this.headMd5 = headMd5;
        this.members = members;
        this.heads = heads;
        this.extras = extras;
    }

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

    public String getFullPY() {
        return fullPY;
    }

    public void setFullPY(String fullPY) {
        this.fullPY = fullPY;
    }

    public String getShortPY() {
        return shortPY;
    }

    public void setShortPY(String shortPY) {
        this.shortPY = shortPY;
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

    public boolean getSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMemberMd5() {
        return memberMd5;
    }

    public void setMemberMd5(String memberMd5) {
        this.memberMd5 = memberMd5;
    }

    public String getHeadMd5() {
        return headMd5;
    }

    public void setHeadMd5(String headMd5) {
        this.headMd5 = headMd5;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getHeads() {
        return heads;
    }

    public void setHeads(String heads) {
        this.heads = heads;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
