/*
 * Recent-chat factory for the vibrate-only channel 消息提醒3: sound and audio attributes are null.
 * getVibrate is not overridden, so the vibration pattern is whatever the inherited method returns.
 * buildNotification still clears that pattern when the user turns vibration off.
 */
package com.ixlaren.memobile.fragment.recentcontacts.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

/**
 * 最近聊天 无声音 震动 Notification Factory
 * 通过工厂创建Notification
 */

public class RecentNotificationMuteVibrate extends RecentNotification {

    public RecentNotificationMuteVibrate(Context context, int rid, int type) {
        super(context, rid, type);
    }

    @Override
    protected
    @NonNull
    String getChannelId() {
        return "消息提醒3";
    }

    @Override
    protected String getChannelDescription() {
        // 消息提醒4（声音:关,震动:关)
        // 消息提醒3（声音:关,震动:开)
        // 消息提醒2（声音:开,震动:关)
        // 消息提醒1（声音:开,震动:开)
        return "声音:关,震动:开";
    }

    @Override
    protected Uri getSound() {
        return null;
    }

    @Override
    @RequiresApi(api = 21)
    protected AudioAttributes getAudioAttributes() {
        return null;
    }

}
