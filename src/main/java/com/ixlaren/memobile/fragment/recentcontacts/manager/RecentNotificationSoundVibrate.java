/*
 * Factory for channel 消息提醒1 with sound and vibration: only the channel id and description are
 * defined here. Sound and vibration pattern come from the inherited methods and still depend on
 * the user's settings in buildNotification.
 */
package com.ixlaren.memobile.fragment.recentcontacts.manager;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 最近聊天 有声音 震动 Notification Factory
 * 通过工厂创建Notification
 */

public class RecentNotificationSoundVibrate extends RecentNotification {

    public RecentNotificationSoundVibrate(Context context, int rid, int type) {
        super(context, rid, type);
    }

    @Override
    protected
    @NonNull
    String getChannelId() {
        return "消息提醒1";
    }

    @Override
    protected String getChannelDescription() {
        // 消息提醒4（声音:关,震动:关)
        // 消息提醒3（声音:关,震动:开)
        // 消息提醒2（声音:开,震动:关)
        // 消息提醒1（声音:开,震动:开)
        return "声音:开,震动:开";
    }
}
