/*
 * Plain holder that links one user to one sub-unit of one corp. The sub-unit's name is kept next
 * to its id. It can be filled field by field after the no-argument constructor, or all at once
 * through the four-argument one.
 */
package com.ixlaren.addressBook.model;

/**
 * The sub-unit a user belongs to inside one corp.
 */
public class UserDeptUnit {
    private String userId;
    private String corpId;
    private String subUnitId;
    private String subUnitName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getSubUnitId() {
        return subUnitId;
    }

    public void setSubUnitId(String subUnitId) {
        this.subUnitId = subUnitId;
    }

    public String getSubUnitName() {
        return subUnitName;
    }

    public void setSubUnitName(String subUnitName) {
        this.subUnitName = subUnitName;
    }

    public UserDeptUnit() {
    }

    /**
     * Takes the values in the order the fields are declared: user, corp, sub-unit id, sub-unit
     * name. None of them is checked for null.
     */
    public UserDeptUnit(String userId, String corpId, String subUnitId, String subUnitName) {
        this.userId = userId;
        this.corpId = corpId;
        this.subUnitId = subUnitId;
        this.subUnitName = subUnitName;
    }
}
