package com.ixlaren.memobile.fragment.mysettings;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.IUserModel;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;

/**
 * View, presenter and model contracts of the Mine tab.
 */
public interface MySettingsContract {

    /**
     *  View层接口
     */
    interface IMySettingsView extends IBaseView<IMySettingsPresenter> {

        /**
         * 打开与客服的会话
         */
        void launchChat(RecentContactsBean recentContactsBean);

        /**
         * 显示版本更新信息, 并生成入口列表
         */
        void isShowVersionUpdate(boolean isShown);
    }

    /**
     *  Presenter层接口
     */
    interface IMySettingsPresenter extends IBasePresenter {

        /**
         * 查询用户并打开与他的会话
         */
        void getUserChat(String userId);

        /**
         * 按本地记录校验是否为最新版
         */
        void checkAppIsNewest();
    }

    /**
     * Model: the user queries of UserModel.
     */
    interface IMySettingsModel extends IUserModel {
    }
}
