/*
 * Updates one user's chat setting from a "setUser" request, starting from a new setting when none
 * is stored, and fires the request once the setting is saved. Fields absent from the request keep
 * their stored values.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.response.SetUser;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.settings.model.UserChatSetting;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.transport.TransportChannel;

public class SetUserHandler extends BaseBizTransportReceiveHandler<JimRequest> {
    @Inject
    SettingService settingService;
    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        SetUser setUser = request.asClass(SetUser.class);
        UserChatSetting chatSetting = settingService.getChatSetting(setUser.getUserId(), UserChatSetting.class);
        if (chatSetting == null) {
            chatSetting = new UserChatSetting();
        }
        if (setUser.getDisturb() != null) {
            // Disturb is on only for the value 1; e.g. 0 and 2 both store false.
            chatSetting.setDisturb(setUser.getDisturb() == 1);
        }
        if (setUser.getTop() != null) {
            Boolean top = setUser.getTop();
            // Example: top false stores -1, top true with time 1000 stores 1000, and top true
            // without a time stores the current clock.
            long topTime = -1;
            if (top) {
                if (setUser.getTime() == null) {
                    topTime = System.currentTimeMillis();
                } else {
                    topTime = setUser.getTime();
                }
            }
            chatSetting.setTopTime(topTime);
        }
        settingService.createChatSetting(setUser.getUserId(), chatSetting);
        fireApiObj(setUser);
    }

    @Override
    protected String apiKey() {
        return "setUser";
    }

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }
}
