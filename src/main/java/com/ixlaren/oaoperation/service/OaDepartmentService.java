/*
 * Department changes within a company, each reporting through a typed ActionListener and returning
 * a Cancelable.
 */
package com.ixlaren.oaoperation.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.oaoperation.model.OaDepartment;

public interface OaDepartmentService {


    /**
     * Takes only the id named companyId and reports a String, unlike update and create, which
     * return an OaDepartment.
     */
    Cancelable removeDepartment(String companyId, ActionListener<String> listener);

    Cancelable updateDepartment(String companyId, String departmentId, String name, ActionListener<OaDepartment> listener);

    Cancelable createDepartment(String companyId, String name, ActionListener<OaDepartment> listener);
}
