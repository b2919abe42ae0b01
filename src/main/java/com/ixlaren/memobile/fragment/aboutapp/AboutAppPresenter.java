/*
 * Presenter for the About App screen. It registers on the event bus when constructed and forwards
 * a remote version check to the model. When a successful NewestAppEvent arrives on the main
 * thread, it tells the view whether to offer an update. The local check uses a fresh AppModel, and
 * the share URL and logo come from a new CommonModel on each call.
 */
package com.ixlaren.memobile.fragment.aboutapp;

import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.NewestAppEvent;
import com.ixlaren.memobile.fragment.mysettings.AppModel;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.nlb.model.NewestApp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutAppPresenter extends BasePresenter<AboutAppContract.IAboutAppView,AboutAppContract.IAboutAppModel>
        implements AboutAppContract.IAboutAppPresenter {



    public AboutAppPresenter(AboutAppContract.IAboutAppView iAboutAppView) {
        super(iAboutAppView);
        // Registering in the constructor lets this presenter receive NewestAppEvent results from
        // creation on.
        EventManager.register(this);
    }

    @Override
    protected AboutAppContract.IAboutAppModel initModel() {
        return new AboutAppModel();
    }

    @Override
    public void checkAppIsNewestAtLocal() {
        //更新视图
        boolean appNewest=new AppModel().isAppNewestAtLocal();
        AboutAppContract.IAboutAppView iAboutAppView=getIView();
        // The view is null once it is gone, and the local result is then dropped.
        if(iAboutAppView!=null)
            iAboutAppView.isShowVersionUpdate(!appNewest);
    }

    @Override
    public void checkNewVersion() {
        getIModel().checkNewestApp();
    }

    @Override
    public String getAppShareUrl() {
        return new CommonModel().getAppShareUrl();
    }

    @Override
    public String getAppShareLogo() {
        return new CommonModel().getAppLogoUrl();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewestAppUpdateEvent(NewestAppEvent newestAppEvent) {
        // An unsuccessful event, a null NewestApp or a missing view leaves the view untouched.
        // Otherwise the update is offered exactly when the app is not the newest.
        if (newestAppEvent.isSuccess()) {
            NewestApp newestApp = newestAppEvent.getNewestApp();
            AboutAppContract.IAboutAppView iAboutAppView = getIView();
            //更新界面
            if (newestApp != null && iAboutAppView != null)
                iAboutAppView.isShowVersionUpdate(!newestApp.isNewest());
        }
    }
}
