/*
 * MVP contract for the location picker; its view, presenter and model interfaces add nothing to
 * their base interfaces, and the view is typed to this presenter.
 */
package com.ixlaren.memobile.fragment.selectlocation;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

/**
 * SelectLocation Fragment MVP规范类
 */
public interface SelectLocationContract {
    interface ISelectLocationView extends IBaseView<ISelectLocationPresenter> {
    }

    interface ISelectLocationPresenter extends IBasePresenter {
    }

    interface ISelectLocationModel extends IBaseModel{
    }
}
