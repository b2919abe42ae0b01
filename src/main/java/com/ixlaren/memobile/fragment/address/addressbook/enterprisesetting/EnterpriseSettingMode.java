/*
 * Loads and saves company details for the enterprise settings screen through the injected company
 * service. Each call wraps the caller's listener in a delegate from the base model before handing
 * it to the service.
 */
package com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.utils.FieldUtils;
import com.ixlaren.oaoperation.model.Company;
import com.ixlaren.oaoperation.request.UpdateCompanyRequest;
import com.ixlaren.oaoperation.service.OaCompanyService;

import java.util.Map;

public class EnterpriseSettingMode extends BaseModel implements IEnterpriseSettingMode {

    @Inject
    OaCompanyService companyService;

    @Override
    public void updateCompany(UpdateCompanyRequest updateCompanyRequest, ActionListener<Boolean> listener) {
        // The service's update takes a key/value map, so the request bean is flattened into one
        // before sending.
        Map<String, Object> map = FieldUtils.bean2Map(updateCompanyRequest, true);
        ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        companyService.updateCompany(map, delegate);

    }

    @Override
    public void getCompany(String refDepartmentId, ActionListener<Company> listener) {
        ActionDelegate<Company> delegate = getActionDelegate(listener);
        companyService.getCompanyById(refDepartmentId, delegate);
    }
}
