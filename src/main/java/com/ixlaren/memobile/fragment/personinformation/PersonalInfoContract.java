/*
 * Groups the view, presenter and model interfaces of the person-information screen. The presenter
 * is asked for user info, friend relation and a chat session by user id, and it answers through
 * showUserInfo, isFriend and launchChat on the view. The model adds nothing beyond IUserModel.
 */
package com.ixlaren.memobile.fragment.personinformation;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.IUserModel;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;

/**
 * 功能描述：个人信息界面接口类
 */
public interface PersonalInfoContract {

    interface IPersonalInfoView extends IBaseView<IPersonalInfoPresenter> {
        /**
         * 显示个人用户信息
         */
        void showUserInfo(User user);

        /**
         * 显示当前用户与该用户的关系
         */
        void isFriend(boolean isFriend);

        /**
         * 启动单聊的聊天界面
         *
         * @param bean
         */
        void launchChat(RecentContactsBean bean);
    }

    /**
     * Every request method returns void; results come back only through the paired view callbacks.
     */
    interface IPersonalInfoPresenter extends IBasePresenter {
        /**
         * 获取当前用户与该用户的关系
         *
         * @param userId
         */
        void getRelationWithUser(String userId);

        /**
         * 获取用户基本信息
         */
        void getUserInfo(String userId);

        /**
         * 获取用户会话信息
         *
         * @param userId
         * @param user
         */
        void getUserChat(String userId, User user);
    }

    interface IPersonalInfoModel extends IUserModel {
    }
}
