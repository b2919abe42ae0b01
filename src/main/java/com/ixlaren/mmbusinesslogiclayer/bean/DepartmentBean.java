/*
 * Holds a department's id and name as a plain mutable pair. The no-argument constructor leaves
 * both fields null.
 */
package com.ixlaren.mmbusinesslogiclayer.bean;

/**
 * 选中的单位（部门）：id与名称，以json保存在设置中
 */
public class DepartmentBean {
    private String id;
    private String name;

    public DepartmentBean() {
    }

    public DepartmentBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
