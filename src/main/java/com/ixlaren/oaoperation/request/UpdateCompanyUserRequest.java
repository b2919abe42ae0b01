/*
 * Mutable bean for one user update: id, name, contact details, login type and two lists of ids,
 * each with a plain getter and setter and no validation. Object fields that are never set read
 * null.
 */
package com.ixlaren.oaoperation.request;

import java.util.List;

/**
 * user/update
 */
public class UpdateCompanyUserRequest {
    private String userId;
    private String userName;
    /**
     * A primitive int, so an unset value reads 0 and can't be told apart from an explicit 0.
     */
    private int sex;
    private String mobile;
    private String phone;
    private String email;
    private String loginType;
    /**
     * The setters keep the caller's list itself, not a copy, and the getters return that same
     * list, so changes on either side show through.
     */
    private List<String> departmentIds;
    private List<String> positionIds;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public List<String> getDepartmentIds() {
        return departmentIds;
    }

    public void setDepartmentIds(List<String> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public List<String> getPositionIds() {
        return positionIds;
    }

    public void setPositionIds(List<String> positionIds) {
        this.positionIds = positionIds;
    }
}
