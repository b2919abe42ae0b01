/*
 * Groups the view, presenter and model interfaces of the corporations screen; none of them adds
 * anything to its base interface, and the view is typed to its presenter.
 */
package com.ixlaren.memobile.fragment.corporation;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface CorporationContract {

    interface ICorporationView extends IBaseView<ICorporationPreseneter> {

    }

    interface ICorporationPreseneter extends IBasePresenter {

    }

    interface ICorporationModel extends IBaseModel {

    }

}
