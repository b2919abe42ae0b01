/*
 * Presenter for the server settings screen. It passes the view to BasePresenter and supplies a
 * ServerSettingModel when initModel asks for its model.
 */
package com.ixlaren.memobile.activity.serversetting;

import com.ixlaren.memobile.base.BasePresenter;

public class ServerSettingPresenter extends BasePresenter<ServerSettingContract.IServerSettingView, ServerSettingContract.IServerSettingModel> implements ServerSettingContract.IServerSettingPresenter
{
    public ServerSettingPresenter(ServerSettingContract.IServerSettingView iServerSettingView)
    {
        super(iServerSettingView);
    }

    @Override
    protected ServerSettingContract.IServerSettingModel initModel()
    {
        return new ServerSettingModel();
    }

}
