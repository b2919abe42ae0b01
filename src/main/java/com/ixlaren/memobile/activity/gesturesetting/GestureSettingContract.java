/*
 * Groups the model, presenter and view interfaces of the gesture setting screen; none of them adds
 * methods, and the view is typed to its presenter.
 */
package com.ixlaren.memobile.activity.gesturesetting;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface GestureSettingContract {

    interface IGestureSettingModel  extends IBaseModel {

    }

    interface IGestureSettingPresenter extends IBasePresenter {

    }

    interface IGestureSettingView extends IBaseView<IGestureSettingPresenter>{

    }
}
