/*
 * Turns the create form's four strings into a CreateCompanyRequest and sends it through the model.
 * It reports back to the view with one message whether the call succeeds or fails.
 */
package com.ixlaren.memobile.fragment.corporationcreate;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.oaoperation.model.Company;
import com.ixlaren.oaoperation.request.CreateCompanyRequest;

public class CorporationCreatePresenter
        extends BasePresenter<CorporationCreateContract.ICorporationCreateView , CorporationCreateContract.ICorporationCreateModel>
        implements CorporationCreateContract.ICorporationCreatePresenter {

    public CorporationCreatePresenter(CorporationCreateContract.ICorporationCreateView iCoporationCreateView) {
        super(iCoporationCreateView);
    }

    @Override
    protected CorporationCreateContract.ICorporationCreateModel initModel() {
        return new CorporationCreateModel();
    }

    @Override
    public void createCorporation(String name, String dirName, String province, String city) {
        // Without a view there is nowhere to report the outcome, so no request is built or sent.
        if(getIView() == null)
            return;
        CreateCompanyRequest createCompanyRequest = new CreateCompanyRequest();
        createCompanyRequest.setCompanyName(name);
        // The second argument, dirName, fills the request's industry field.
        createCompanyRequest.setIndustry(dirName);
        createCompanyRequest.setProvince(province);
        createCompanyRequest.setCity(city);
        getIModel().createCompany(createCompanyRequest, new ActionListener<Company>() {
            @Override
            public void onResponse(Company company) {
                // Success shows a fixed message; the returned Company is not read.
                getIView().createCorporationResponse("创建企业成功！");
            }
            @Override
            public void onFailure(Throwable throwable) {
                // On failure, the throwable's message, which can be null, is passed straight to
                // the view as the text to show.
                getIView().createCorporationResponse(throwable.getMessage());
            }
        });
    }
}
