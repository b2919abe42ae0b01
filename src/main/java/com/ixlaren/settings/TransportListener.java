/*
 * Saves the time of the last session as a Session-type setting through SettingService. A flag
 * keeps saving off until a "ready" action arrives, and cleanTimeFlag turns it off again. Transport
 * request and response events are observed through @Observes methods.
 */
package com.ixlaren.settings;

import com.google.inject.Inject;
import com.ixlaren.common.inject.Listener;
import com.ixlaren.event.Observes;
import com.ixlaren.settings.model.SettingModel;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.settings.service.SettingType;
import com.ixlaren.transport.event.OnTransportRequestEvent;
import com.ixlaren.transport.event.OnTransportResponseEvent;

import java.util.concurrent.atomic.AtomicBoolean;

@Listener
public class TransportListener {

    @Inject
    SettingService settingService;

    /**
     * Starts false and becomes true at the first "ready"; AtomicBoolean keeps reads and writes
     * visible across threads.
     */
    private AtomicBoolean hasListLastContact = new AtomicBoolean(false);

    public void onTransportRequest(@Observes OnTransportRequestEvent event) {

    }

    public void onTransportResponse(@Observes OnTransportResponseEvent event) {

    }

    private void updateLastInteractTime(String action) {
        /*
         * 首次记录需等到 ready 动作,之后每次调用都把当前时间保存为最后一次会话时间
         */
        if (!hasListLastContact.get()) {
            if (!"ready".equals(action)) {
                return;
            }
            hasListLastContact.set(true);
        }

        long lastSessionTime = System.currentTimeMillis();
        // The key comes from SettingType.Session applied to "lastSessionTime_", and the value is
        // the current millisecond timestamp as a string.
        SettingModel settingModel = new SettingModel(SettingType.Session.key("lastSessionTime_"),String.valueOf(lastSessionTime));
        settingModel.setCreateTime(lastSessionTime);
        settingService.create(settingModel);
    }

    public void cleanTimeFlag() {
        // After this call, no time is saved until the next "ready" action.
        hasListLastContact.set(false);
    }
}
