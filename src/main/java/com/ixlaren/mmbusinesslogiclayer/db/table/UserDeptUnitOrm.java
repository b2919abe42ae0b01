/*
 * Plain holder for one row of the USER_DEPT_UNIT table, filled either through the five-argument
 * constructor or through the setters; UserDeptUnitOrmDao reads and writes it column by column, and
 * UserDeptUnitOrmTransformer converts it to and from the UserDeptUnit model.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

/**
 * 用户部门单位
 */
public class UserDeptUnitOrm {

    /**
     * Row key; it stays null until the DAO copies in the auto-increment row id after an insert,
     * and the DAO's hasKey treats null as "no key yet".
     */
    private Long id;
    private String userId;
    private String corpId;
    private String subUnitId;
    private String subUnitName;

    public UserDeptUnitOrm() {
    }

    public UserDeptUnitOrm(Long id, String userId, String corpId, String subUnitId, String subUnitName) {
        this.id = id;
        this.userId = userId;
        this.corpId = corpId;
        this.subUnitId = subUnitId;
        this.subUnitName = subUnitName;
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
}
