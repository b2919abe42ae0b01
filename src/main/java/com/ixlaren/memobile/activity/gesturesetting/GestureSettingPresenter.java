/*
 * Presenter for the gesture setting screen, created by GestureSettingActivity.initPresenter with
 * the activity as its view; initModel supplies a fresh GestureSettingModel.
 */
package com.ixlaren.memobile.activity.gesturesetting;

import com.ixlaren.memobile.base.BasePresenter;

public class GestureSettingPresenter
        extends BasePresenter<GestureSettingContract.IGestureSettingView, GestureSettingContract.IGestureSettingModel>
        implements GestureSettingContract.IGestureSettingPresenter {


    public GestureSettingPresenter(GestureSettingContract.IGestureSettingView view) {
        super(view);
    }

    @Override
    protected GestureSettingContract.IGestureSettingModel initModel() {
        return new GestureSettingModel();
    }
}
