/*
 * Updates a group's chat setting from a "setGroup" request, starting from a fresh setting when
 * none is stored, and fires the request once the setting is saved. Each field in the request is
 * applied only when it is non-null, so a partial request leaves the other stored values as they
 * were.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.response.SetGroup;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.settings.model.GroupChatSetting;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.transport.TransportChannel;

public class SetGroupHandler extends BaseGroupHandler {
    @Inject
    SettingService settingService;
    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        SetGroup setGroup = request.asClass(SetGroup.class);
        GroupChatSetting chatSetting = settingService.getChatSetting(setGroup.getGroupId(), GroupChatSetting.class);
        if (chatSetting == null) {
            chatSetting = new GroupChatSetting();
        }
        if (setGroup.getFix() != null) {
            chatSetting.setFixed(setGroup.getFix());
        }
        if (setGroup.getShowName() != null) {
            chatSetting.setShowName(setGroup.getShowName());
        }
        if (setGroup.getTop() != null) {
            Boolean top = setGroup.getTop();
            // Unpinning stores -1. Pinning stores the request's time or, without one,
            // System.currentTimeMillis().
            long topTime = -1;
            if (top) {
                if (setGroup.getTime() == null) {
                    topTime = System.currentTimeMillis();
                } else {
                    topTime = setGroup.getTime();
                }
            }
            chatSetting.setTopTime(topTime);
        }
        if (setGroup.getDisturb() != null) {
            // Only the value 1 turns disturb on; 0 or any other number turns it off.
            chatSetting.setDisturb(setGroup.getDisturb() == 1);
        }

        settingService.createChatSetting(setGroup.getGroupId(), chatSetting);

        fireApiObj(setGroup);
    }

    @Override
    protected String apiKey() {
        return "setGroup";
    }
}
