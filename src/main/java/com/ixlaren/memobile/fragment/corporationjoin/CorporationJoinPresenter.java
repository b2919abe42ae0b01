/*
 * Runs a company search for the join screen. The keyword goes into a QueryCompanyRequest for the
 * first page. The rows of the response are handed to the view if it is still attached.
 */
package com.ixlaren.memobile.fragment.corporationjoin;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.oaoperation.model.CompanyObject;
import com.ixlaren.oaoperation.request.QueryCompanyRequest;

import java.util.List;

public class CorporationJoinPresenter extends
        BasePresenter<CorporationJoinContract.ICorporationJoinView, CorporationJoinContract.ICorporationJoinModel>
        implements CorporationJoinContract.ICorporationJoinPresenter {

    public CorporationJoinPresenter(CorporationJoinContract.ICorporationJoinView iCorporationJoinView) {
        super(iCorporationJoinView);
    }


    @Override
    protected CorporationJoinContract.ICorporationJoinModel initModel() {
        return new CorporationJoinModel();
    }


    @Override
    public void getCorps(String keyWord) {

        // 搜索公司
        QueryCompanyRequest queryCompanyRequest = new QueryCompanyRequest();
        // Always asks for at most 50 matches starting at 0; this presenter never requests a later
        // page.
        queryCompanyRequest.setPage_size(50);
        queryCompanyRequest.setPage_start(0);
        // The keyword is sent as given, including an empty string.
        queryCompanyRequest.setSearch(keyWord);
        getIModel().searchCompany(queryCompanyRequest, new ActionListener<CompanyObject>() {
            @Override
            public void onResponse(CompanyObject companyObject) {
                List<CompanyObject.Company> contacts = companyObject.getRows();
                // The view may have gone by the time the response arrives, so the check is made
                // here, when the result is delivered.
                if (null != getIView()) {
                    getIView().showCorps(contacts);
                }
            }

            @Override
            public void onFailure(final Throwable throwable) {

            }
        });


    }
}
