/*
 * A stored relation between the current user and another user, extending the shared response base.
 * relation holds the code string of a RelationShip constant, not the enum itself, so a comparison
 * against a stored row must go through code(). The one-argument constructor builds a friend row.
 */
package com.ixlaren.addressBook.model;

import com.ixlaren.dao.BaseResponseModel;

/**
 * 用户关系 (friend, ...). relation holds a RelationShip code.
 */
public class UserRelation extends BaseResponseModel {
    /**
     * Boxed, so it stays null until a row has been given an id.
     */
    private Long id;
    private String userId;
    private String relation;
    /**
     * Primitive, so a relation built with either constructor reads 0 here until it is set.
     */
    private long createTime;
    private int authority;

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

    public UserRelation() {
    }

    /**
     * A friend relation with the given user.
     */
    public UserRelation(String userId) {
        this.userId = userId;
        // Stores the code string "friend", not the enum constant.
        this.relation = RelationShip.Friend.code();
    }

    public enum RelationShip {
        Friend("friend");

        private final String code;

        RelationShip(String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }
    }
}
