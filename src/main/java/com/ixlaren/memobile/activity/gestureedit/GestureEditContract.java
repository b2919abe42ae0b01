/*
 * Groups the view, presenter and model interfaces of the gesture edit screen; none of them adds
 * methods to its base interface, and the view is typed to its presenter.
 */
package com.ixlaren.memobile.activity.gestureedit;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface GestureEditContract {

    interface IGestureEditView extends IBaseView<IGestureEditPresenter>{

    }


    interface IGestureEditPresenter extends IBasePresenter{

    }

    interface IGestureEditModel  extends IBaseModel{

    }
}
