/*
 * Presenter for the corporations screen: it keeps the view that the fragment passes in and
 * supplies a plain model through initModel, with no actions of its own.
 */
package com.ixlaren.memobile.fragment.corporation;

import com.ixlaren.memobile.base.BasePresenter;

public class CorporationPresenter extends
        BasePresenter<CorporationContract.ICorporationView, CorporationContract.ICorporationModel> implements
        CorporationContract.ICorporationPreseneter {
    public CorporationPresenter(CorporationContract.ICorporationView iCorporationView) {
        super(iCorporationView);
    }

    @Override
    protected CorporationContract.ICorporationModel initModel() {
        return new CorporationModel();
    }
}
