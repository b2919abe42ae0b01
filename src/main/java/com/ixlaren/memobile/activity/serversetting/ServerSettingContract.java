/*
 * Groups the view, presenter and model interfaces for the server-setting screen; they add nothing
 * to their base types, and the activity implements the view while building a
 * ServerSettingPresenter as the presenter.
 */
package com.ixlaren.memobile.activity.serversetting;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface ServerSettingContract {

    interface IServerSettingView extends IBaseView<IServerSettingPresenter>{

    }

    interface IServerSettingPresenter extends IBasePresenter {

    }

    interface IServerSettingModel extends IBaseModel {

    }

}
