/*
 * Copies a friend's stored UserChatSetting, looked up by user id, onto the User, and saves the
 * User's flags back into the SettingService under the same id.
 */
package com.ixlaren.mmbusinesslogiclayer.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.settings.model.UserChatSetting;
import com.ixlaren.settings.service.SettingService;

public class ApplyUserSettingHelper {
    /**
     * 将保存的设置信息应用到好友对象
     * @param setting 设置信息
     * @param srcUser 需要获取设置信息的好友对象
     * */
    public static void apply2User(SettingService setting, @NonNull User srcUser) {
        String id = srcUser.getUserId();
        UserChatSetting cs = setting.getChatSetting(id, UserChatSetting.class);
        // Unlike the group helper, a missing setting is replaced by a new UserChatSetting, so
        // every flag is still written to the user from its values.
        if(cs == null) {
            cs = new UserChatSetting();
        }
        long topTime = cs.getTopTime();

        // Pinned is derived from the top time: zero or less means not pinned.
        srcUser.setTop(topTime > 0);
        srcUser.setTopTime(topTime);
        srcUser.setDisturb(cs.isDisturb() ? 1 : 0);
        srcUser.setOpen(cs.isOpen());
        srcUser.setTalk(cs.isTalk());
        srcUser.setRight(cs.isRight());
        srcUser.setGroup(cs.isGroup());
    }

    /**
     * 保存设置参数
     * @param setting 设置对象
     * @param srcUser 好友对象
     * */
    public static void save2ChatSetting(SettingService setting, @NonNull User srcUser) {
        String id = srcUser.getUserId();
        // Reading the stored setting first keeps any of its fields that are not copied here.
        UserChatSetting cs = setting.getChatSetting(id, UserChatSetting.class);
        if(cs == null) {
            cs = new UserChatSetting();
        }

        cs.setTopTime(srcUser.getTopTime());
        // Only disturb value 1 is saved as true.
        cs.setDisturb(srcUser.getDisturb() == 1);
        cs.setOpen(srcUser.isOpen());
        cs.setRight(srcUser.isRight());
        cs.setTalk(srcUser.isTalk());
        cs.setGroup(srcUser.isGroup());
        setting.createChatSetting(id, cs);
    }
}
