/*
 * Presenter for the gesture edit screen: the constructor hands the view to BasePresenter, and
 * initModel supplies a fresh GestureEditModel as its model.
 */
package com.ixlaren.memobile.activity.gestureedit;

import com.ixlaren.memobile.base.BasePresenter;

public class GestureEditPresenter
        extends BasePresenter<GestureEditContract.IGestureEditView, GestureEditContract.IGestureEditModel>
        implements GestureEditContract.IGestureEditPresenter {

    public GestureEditPresenter(GestureEditContract.IGestureEditView iGestureEditView) {
        super(iGestureEditView);
    }

    @Override
    protected GestureEditContract.IGestureEditModel initModel() {
        return new GestureEditModel();
    }
}
