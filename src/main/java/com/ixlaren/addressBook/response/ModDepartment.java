/*
 * Reports a department change by id, with a self flag that reads false unless set.
 */
package com.ixlaren.addressBook.response;

public class ModDepartment {

    private String  departmentId;

    private boolean self;

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
