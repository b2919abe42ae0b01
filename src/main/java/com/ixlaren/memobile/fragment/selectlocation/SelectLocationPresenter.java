/*
 * Presenter for the location picker: it passes the view to BasePresenter and supplies
 * SelectLocationModel as its model, which adds nothing to BaseModel. The fragment itself does all
 * parsing and list handling.
 */
package com.ixlaren.memobile.fragment.selectlocation;

import com.ixlaren.memobile.base.BasePresenter;

/**
 * SelectLocation Fragment Presenter
 */
public class SelectLocationPresenter extends BasePresenter<SelectLocationContract.ISelectLocationView, SelectLocationContract.ISelectLocationModel> implements SelectLocationContract.ISelectLocationPresenter {

    public SelectLocationPresenter(SelectLocationContract.ISelectLocationView iSelectLocationView){
        super(iSelectLocationView);
    }

    @Override
    protected SelectLocationContract.ISelectLocationModel initModel() {
        return new SelectLocationModel();
    }
}
