/*
 * Plain holder for one friend-relation record, built either all at once through the six-argument
 * constructor or empty and then filled through the setters.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import java.util.Map;

/**
 * 好友关系
 * Entity for table "USER_RELATION" (see UserRelationOrmDao).
 */
public class UserRelationOrm {

    /**
     * Boxed, so it can be null, unlike the primitive createTime and authority, which hold 0 after
     * the no-argument constructor.
     */
    private Long id;
    private String userId;
    private String relation;
    /**
     * Primitive long with no unit given by this class; an object made with the empty constructor
     * holds 0 until setCreateTime is called.
     */
    private long createTime;
    private int authority;
    /**
     * Held by reference: getExtras returns the same map that was set, so changes made through
     * either side are visible to the other.
     */
    private Map<String, Object> extras;

    public UserRelationOrm() {
    }

    public UserRelationOrm(Long id, String userId, String relation, long createTime, int authority, Map<String, Object> extras) {
        this.id = id;
        this.userId = userId;
        this.relation = relation;
        this.createTime = createTime;
        this.authority = authority;
        this.extras = extras;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
