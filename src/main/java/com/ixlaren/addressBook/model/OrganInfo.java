/*
 * Mirrors one department as parsed from JSON, keeping its mixed children as raw JsonObject
 * entries. The two transient lists hold those children once split into sub-departments and users;
 * they are null until filled and are left out by serializers that honour transient, Gson among
 * them.
 */
package com.ixlaren.addressBook.model;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The listUser reply: one department with its children. Each child is an object with a
 * "department" key (a nested OrganInfo) or a "user" key (a User); OrganInfoUtils sorts them into
 * organInfoList and users.
 */
public class OrganInfo {
    private String departmentId;
    private String corpId;
    private String parentId;
    private String name;
    private String sn;
    /**
     * mod and md5 are copied as received; nothing here checks them against the children.
     */
    private int mod;
    private String md5;
    /**
     * Raw because a child is either a department or a user, so each entry's key must be checked
     * before converting it.
     */
    private List<JsonObject> children;
    /**
     * Derived from children; setting these does not change children, so the two views can drift
     * apart if only one is updated.
     */
    private transient List<OrganInfo> organInfoList;
    private transient List<User> users;

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getMod() {
        return mod;
    }

    public void setMod(int mod) {
        this.mod = mod;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<JsonObject> getChildren() {
        return children;
    }

    public void setChildren(List<JsonObject> children) {
        this.children = children;
    }

    public List<OrganInfo> getOrganInfoList() {
        return organInfoList;
    }

    public void setOrganInfoList(List<OrganInfo> organInfoList) {
        this.organInfoList = organInfoList;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
