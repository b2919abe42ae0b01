package com.ixlaren.memobile.fragment.aboutapp;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.mysettings.IAppModel;

/**
 * MVP contract for the About App screen. The presenter checks versions, locally or remotely, and
 * supplies the share URL and logo. It then calls the view's isShowVersionUpdate with whether an
 * update should be offered. The model adds nothing to IAppModel.
 */
public interface AboutAppContract {
    /**
     *  View层接口
     */
    interface IAboutAppView extends IBaseView<IAboutAppPresenter> {

        /**
         * 显示版本更新信息
         * @param isShown
         */
        void isShowVersionUpdate(boolean isShown);

    }


    /**
     *  Presenter层接口
     */
    interface  IAboutAppPresenter extends IBasePresenter {
        /**
         * 校验是否为最新版
         */
        void checkAppIsNewestAtLocal();

        /**
         * 检查最新版
         */
        void checkNewVersion();

        /**
         * 得到app分享地址
         * @return
         */
        String getAppShareUrl();

        /**
         * 获取app分享logo
         * @return
         */
        String getAppShareLogo();
    }

    interface IAboutAppModel extends IAppModel {
    }

}
