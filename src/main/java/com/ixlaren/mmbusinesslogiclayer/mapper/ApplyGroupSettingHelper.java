/*
 * Copies a group's stored GroupChatSetting, looked up by group id in the SettingService, onto the
 * Group, and writes the Group's flags back as a setting under the same id. The two methods mirror
 * each other: disturb is 1 or 0 on the group but a boolean in the setting, and a top time above
 * zero means pinned.
 */
package com.ixlaren.mmbusinesslogiclayer.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.settings.model.GroupChatSetting;
import com.ixlaren.settings.service.SettingService;

public class ApplyGroupSettingHelper {
    /**
     * 将保存的设置信息应用到群组对象
     * @param setting 设置信息
     * @param srcGroup 需要获取设置信息的群组对象
     * */
    public static void apply2Group(SettingService setting, @NonNull Group srcGroup) {
        String id = srcGroup.getGroupId();
        GroupChatSetting cs = setting.getChatSetting(id, GroupChatSetting.class);
        if(cs != null) {
            long topTime = cs.getTopTime();

            srcGroup.setTop(topTime > 0);
            srcGroup.setTopTime(topTime);
            srcGroup.setDisturb(cs.isDisturb() ? 1 : 0);
            srcGroup.setShowName(cs.isShowName());
            srcGroup.setFixed(cs.isFixed());
        } else {
            // Without a stored setting only disturb is set, to 1; pinned, show-name and fixed keep
            // whatever the group already holds.
            srcGroup.setDisturb(1);
        }
    }

    /**
     * 保存设置参数
     * @param setting 设置对象
     * @param srcGroup 群组对象
     * */
    public static void save2ChatSetting(SettingService setting, @NonNull Group srcGroup) {
        String id = srcGroup.getGroupId();
        // Reading the stored setting first keeps any of its fields that are not copied here.
        GroupChatSetting cs = setting.getChatSetting(id, GroupChatSetting.class);
        if(cs == null) {
            cs = new GroupChatSetting();
        }

        cs.setTopTime(srcGroup.getTopTime());
        // Only disturb value 1 is saved as true.
        cs.setDisturb(srcGroup.getDisturb() == 1);
        cs.setShowName(srcGroup.isShowName());
        cs.setFixed(srcGroup.isFixed());
        setting.createChatSetting(id, cs);
    }
}
