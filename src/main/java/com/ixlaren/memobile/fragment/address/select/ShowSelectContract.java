/*
 * Groups three empty interfaces that bind a view, a presenter and a model to the shared base
 * interfaces, adding no methods of their own.
 */
package com.ixlaren.memobile.fragment.address.select;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface ShowSelectContract {

    interface IShowSelectView extends IBaseView<IShowSelectPresenter> {

    }

    interface IShowSelectPresenter extends IBasePresenter {

    }

    interface IShowSelectMode extends  IBaseModel {
    }

}
