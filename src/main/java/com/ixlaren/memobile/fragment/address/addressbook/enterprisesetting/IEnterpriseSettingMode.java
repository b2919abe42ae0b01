/*
 * Model contract for the settings screen: fetch a company by department id and send an update,
 * each answering through a listener.
 */
package com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.oaoperation.model.Company;
import com.ixlaren.oaoperation.request.UpdateCompanyRequest;

public interface IEnterpriseSettingMode extends IBaseModel {

    public void getCompany(String refDepartmentId, ActionListener<Company> listener);

    public void updateCompany(UpdateCompanyRequest updateCompanyRequest, ActionListener<Boolean> listener);

}
