/*
 * Recent-chat notification factory for the channel with neither sound nor vibration. It supplies
 * channel id 消息提醒4 and its description, and returns null for sound, audio attributes and vibration
 * pattern. buildNotification therefore adds neither sound nor vibration, even when the user's
 * settings enable them.
 */
package com.ixlaren.memobile.fragment.recentcontacts.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

/**
 * 最近聊天 无声音 无震动 Notification Factory
 * 通过工厂创建Notification
 */

public class RecentNotificationMuteStatic extends RecentNotification {
    public RecentNotificationMuteStatic(Context context, int rid, int type) {
        super(context, rid, type);
    }

    @Override
    protected
    @NonNull
    String getChannelId() {
        return "消息提醒4";
    }

    @Override
    protected String getChannelDescription() {
        // 消息提醒4（声音:关,震动:关)
        // 消息提醒3（声音:关,震动:开)
        // 消息提醒2（声音:开,震动:关)
        // 消息提醒1（声音:开,震动:开)
        return "声音:关,震动:关";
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

    @Override
    protected long[] getVibrate() {
        return null;
    }
}
