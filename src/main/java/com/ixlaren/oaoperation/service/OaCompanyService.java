/*
 * Company operations: each one takes an ActionListener typed with its result and returns a
 * Cancelable.
 */
package com.ixlaren.oaoperation.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.oaoperation.model.Company;
import com.ixlaren.oaoperation.model.CompanyObject;

import java.util.Map;

public interface OaCompanyService {

    /**
     * The map is an untyped field bag whose accepted keys the interface leaves unspecified. Create
     * answers with a Company, while update only reports a Boolean.
     */
    Cancelable createCompany(Map<String, Object> map, ActionListener<Company> listener);
    Cancelable updateCompany(Map<String, Object> map, ActionListener<Boolean> listener);
    Cancelable queryCompany(Map<String, Object> map, ActionListener<CompanyObject> listener);
    Cancelable getCompanyById(String companyId, ActionListener<Company> listener);
}
