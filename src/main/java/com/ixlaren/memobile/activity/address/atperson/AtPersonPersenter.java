/*
 * Presenter for the member-pick screen adding no actions; it passes the view to BasePresenter and
 * supplies AtPersonMode as model.
 */
package com.ixlaren.memobile.activity.address.atperson;

import com.ixlaren.memobile.base.BasePresenter;

class AtPersonPersenter extends BasePresenter<IAtPersonView,IAtPersonMode> implements IAtPersonPresenter {

    AtPersonPersenter(IAtPersonView iAtPersonView) {
        super(iAtPersonView);
    }

    @Override
    protected IAtPersonMode initModel() {
        return new AtPersonMode();
    }
}
