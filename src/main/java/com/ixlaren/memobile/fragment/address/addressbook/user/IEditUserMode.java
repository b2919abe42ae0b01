/*
 * Model contract for company user changes: remove by user ids, or create and update from a request
 * bean plus a position list. Each operation reports a Boolean result to an ActionListener.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.fragment.address.IUserModel;
import com.ixlaren.oaoperation.request.CreateCompanyUserRequest;
import com.ixlaren.oaoperation.request.UpdateCompanyUserRequest;

import java.util.List;

public interface IEditUserMode extends IUserModel {
    void removeCompanyUser(String companyId, List<String> userIds, ActionListener<Boolean> listener);

    void createCompanyUser(String companyId, List<String> positions, CreateCompanyUserRequest request, ActionListener<Boolean> listener);

    void updateCompanyUser(String companyId, List<String> positions, UpdateCompanyUserRequest request, ActionListener<Boolean> listener);
}
