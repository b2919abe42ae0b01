/*
 * User membership operations within a company, each returning a Cancelable and reporting to a
 * typed listener.
 */
package com.ixlaren.oaoperation.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;

import java.util.List;
import java.util.Map;

public interface OaUserService {
    /**
     * The boolean named type selects the kind of join request. The listener receives a String
     * result.
     */
    Cancelable requestJoinCompany(String companyId, boolean type, String inviteCode, ActionListener<String>  listener);
    Cancelable updateUser(String companyId, List<String> userRole, Map<String, Object> params, ActionListener<Boolean>  listener);
    /**
     * Takes a list of user ids, so several users can be removed in one call with one Boolean
     * result.
     */
    Cancelable removeUser(String companyId, List<String> userId, ActionListener<Boolean> listener);
    Cancelable createUser(String companyId, List<String> userRole, Map<String, Object> params, ActionListener<Boolean>  listener);
}
