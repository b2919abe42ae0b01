/*
 * Sends a join request for a company through the model and passes the outcome to the view. The
 * reply text is ignored: the view gets a fixed success message, while a failure passes on the
 * exception's message.
 */
package com.ixlaren.memobile.fragment.corporationapply;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BasePresenter;

public class CorporationApplyPresenter extends BasePresenter<CorporationApplyContract.ICorporationApplyView, CorporationApplyContract.ICorporationApplyModel>
        implements CorporationApplyContract.ICorporationApplyPresenter {
    public CorporationApplyPresenter(CorporationApplyContract.ICorporationApplyView iCorporationApplyView) {
        super(iCorporationApplyView);
    }

    @Override
    protected CorporationApplyContract.ICorporationApplyModel initModel() {
        return new CorporationApplyModel();
    }

    @Override
    public void joinGroup(String companyId, String desc) {
        // The arguments are the company id, the flag true and the user's message; the listener is
        // called back with either the reply or the error.
        getIModel().requestJoinCompany(companyId, true, desc, new ActionListener<String>() {
            @Override
            public void onResponse(String s) {
                // The view may be gone by the time the reply arrives, so each callback checks it
                // first and drops the result when it is null.
                if (getIView() != null) {
                    getIView().showJoinSuccess("申请成功");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (getIView() != null) {
                    // Throwable.getMessage can return null, so the view may receive a null error
                    // text for its toast.
                    getIView().showJoinError(throwable.getMessage());
                }
            }
        });
    }
}
