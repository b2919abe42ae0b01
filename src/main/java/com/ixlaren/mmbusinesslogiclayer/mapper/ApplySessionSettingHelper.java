/*
 * Moves per-chat settings between a Session and the SettingService, choosing the setting class by
 * chat type: UserChatSetting for USER, GroupChatSetting for GROUP and AppRemindChatSetting for
 * APP_REMIND. apply2Session copies a stored setting onto the session; save2ChatSetting reads or
 * creates one, copies the session's flags into it and stores it under the session id. Sessions
 * with an empty id or another chat type are left alone in both directions.
 */
package com.ixlaren.mmbusinesslogiclayer.mapper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixlaren.message.model.Session;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.settings.model.AppRemindChatSetting;
import com.ixlaren.settings.model.ChatSetting;
import com.ixlaren.settings.model.GroupChatSetting;
import com.ixlaren.settings.model.UserChatSetting;
import com.ixlaren.settings.service.SettingService;

public class ApplySessionSettingHelper {
    public static void apply2Session(SettingService service, @NonNull Session src) {
        ChatSetting cs = getSessionChatSetting(service, src);
        // A missing setting leaves the session's fields unchanged.
        if(cs != null) {
            long topTime = cs.getTopTime();

            // Disturb becomes 1 or 0, and pinned means a top time above zero.
            src.setDisturb(cs.isDisturb() ? 1 : 0);
            src.setTop(topTime > 0);
            src.setTopTime(topTime);
            if(cs instanceof UserChatSetting) {
            } else if(cs instanceof GroupChatSetting) {
                // Only group settings carry the fixed flag.
                src.setFixed(((GroupChatSetting) cs).isFixed());
            }
        }
    }

    /**
     * Returns null for an empty id, for a chat type outside the three handled ones, or when
     * nothing is stored.
     */
    private static ChatSetting getSessionChatSetting(SettingService service, @NonNull Session src) {
        ChatSetting cs = null;
        String id = src.getSessionId();
        if(!TextUtils.isEmpty(id)) {
            String chatType = src.getType();
            ChatType type = ChatType.create(chatType);
            if(type == ChatType.USER) {
                cs = service.getChatSetting(id, UserChatSetting.class);
            } else if(type == ChatType.GROUP){
                cs = service.getChatSetting(id, GroupChatSetting.class);
            } else if(type == ChatType.APP_REMIND){
                cs = service.getChatSetting(id, AppRemindChatSetting.class);
            }
        }

        return cs;
    }

    public static ChatSetting save2ChatSetting(SettingService service, @NonNull Session src) {
        ChatSetting cs = null;
        String id = src.getSessionId();
        if(TextUtils.isEmpty(id)) {
            return null;
        }

        String chatType = src.getType();
        ChatType type = ChatType.create(chatType);
        // An existing setting is updated in place, so fields this method does not set, such as
        // show-name on groups, keep their stored values.
        if(type == ChatType.USER) {
            cs = service.getChatSetting(id, UserChatSetting.class);
            if(cs == null) {
                cs = new UserChatSetting();
            }
        } else if(type == ChatType.GROUP){
            cs = service.getChatSetting(id, GroupChatSetting.class);
            if(cs == null) {
                cs = new GroupChatSetting();
            }
            ((GroupChatSetting) cs).setFixed(src.isFixed());
        } else if(type == ChatType.APP_REMIND){
            cs = service.getChatSetting(id, AppRemindChatSetting.class);
            if(cs == null) {
                cs = new AppRemindChatSetting();
            }
        } else {
            return null;
        }

        // Session disturb 1 maps to true; any other value, 0 included, maps to false.
        cs.setDisturb(src.getDisturb() == 1);
        cs.setTopTime(src.getTopTime());

        service.createChatSetting(id, cs);

        return cs;
    }
}
