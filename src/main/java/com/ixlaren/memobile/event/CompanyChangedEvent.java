/*
 * Event carrying the root department id for a company change; the id can be replaced after
 * construction.
 */
package com.ixlaren.memobile.event;

public class CompanyChangedEvent {

    private String rootDepartmentId;

    public CompanyChangedEvent(String rootDepartmentId) {
        this.rootDepartmentId = rootDepartmentId;
    }

    public String getRootDepartmentId() {
        return rootDepartmentId;
    }

    public void setRootDepartmentId(String rootDepartmentId) {
        this.rootDepartmentId = rootDepartmentId;
    }
}
