/*
 * Declares the contract ChatSettingModel fulfils: asynchronous setters that report success as a
 * Boolean, and getters that return the typed ChatSetting for a user, group or app-reminder source
 * through an ActionListener.
 */
package com.ixlaren.memobile.activity.chat;

import com.ixlaren.addressBook.request.SetAppRemindRequest;
import com.ixlaren.addressBook.request.SetGroupRequest;
import com.ixlaren.addressBook.request.SetUserRequest;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.settings.model.AppRemindChatSetting;
import com.ixlaren.settings.model.GroupChatSetting;
import com.ixlaren.settings.model.UserChatSetting;

/**
 * Each set method pairs with the get method of the same chat kind, keyed by the id the request
 * carries.
 */
public interface IChatSettingModel extends IBaseModel {
    /**
     * 更新用户聊天设置。
     */
    void setUser(SetUserRequest request, final ActionListener<Boolean> listener);

    /**
     * 更新群组聊天设置。
     */
    void setGroup(SetGroupRequest request, final ActionListener<Boolean> listener);

    /**
     * 更新通知消息聊天设置。
     */
    void setAppRemind(SetAppRemindRequest request, final ActionListener<Boolean> listener);

    /*
    * 查询用户ChatSetting。
    * */
    void getUser(String userId, ActionListener<UserChatSetting> listener);

    /*
    * 查询群组ChatSetting。
    * */
    void getGroup(String groupId, ActionListener<GroupChatSetting> listener);

    /*
    * 查询通知消息ChatSetting。
    * */
    void getAppRemind(String sourceId, ActionListener<AppRemindChatSetting> listener);
}
