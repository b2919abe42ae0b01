/*
 * Plain holder of one employer entry of a profile card, each field a string set and read exactly
 * as given.
 */
package com.ixlaren.memobile.fragment.personinformation.bean;

/**
 * 个人名片中的一个所属单位: 单位名称, 部门, 职务(同一单位的多个部门/职务用逗号连接)
 */
public class UserInfoCorp {
    private String corporation;
    /**
     * Several departments are kept as one comma-joined string, and this class never splits it.
     */
    private String department;
    private String position;

    public String getCorporation() {
        return corporation;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
