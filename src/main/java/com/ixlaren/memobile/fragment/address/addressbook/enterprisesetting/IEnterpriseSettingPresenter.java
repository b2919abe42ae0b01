/*
 * Presenter contract. initData loads a company and renders it via showeEnterpriseInfo, uploadLogo
 * sends a picked image, and updateEnterpriseInfo saves all eight fields in one request.
 */
package com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.oaoperation.model.Company;

public interface IEnterpriseSettingPresenter extends IBasePresenter {

    public void initData(String compnyId);

    public void showeEnterpriseInfo(Company company);

    public void uploadLogo(String path);

    public void updateEnterpriseInfo(String logo, String name, String phone, String email, String website, String scope, String industry, String location);
}
