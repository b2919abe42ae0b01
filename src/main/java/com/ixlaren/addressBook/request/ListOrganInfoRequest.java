package com.ixlaren.addressBook.request;

/**
 * listUser: one department of a corp. md5 is the stored md5 ("" when nothing is stored); level is
 * how deep the reply goes.
 */
public class ListOrganInfoRequest {
    private String corpId;
    private String departmentId;
    private int level;
    private String md5;

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
