/*
 * Builds the status-bar notifications for recent-chat messages and tracks which notification id
 * belongs to which conversation. buildNotification reads the user's notify settings and returns
 * null when receiving is off. Otherwise it fills a NotificationCompat builder with a tap intent to
 * DispatcherActivity, a title and text, sound and vibration. With details shown, each
 * messageType_id key gets its own id from an upward counter kept in mKeyIdMap; without details
 * every message shares one fixed id. onResume and onDestroy remove keys and restart the counter
 * once none remain, while subclasses supply the channel id, description, sound and vibration.
 */
package com.ixlaren.memobile.fragment.recentcontacts.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.welcome.DispatcherActivity;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.manager.MessageRemindManager;
import com.ixlaren.memobile.upgrade.NotificationFactory;
import com.ixlaren.mmbusinesslogiclayer.bean.NotifyBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 最近聊天Notification抽象类
 * <p>
 * 负责构建通知消息（标题、图标、跳转、声音、震动）
 * id自动分配（以messageType和id组成的key唯一标识）
 * <p>
 * 抽象方法：
 * 获取channelId（有声音有震动,有声音无震动,无声音有震动,无声音无震动),不同的Factory返回不同的id
 * 获取声音Uri
 * 获取震动
 */

public abstract class RecentNotification extends NotificationFactory.CommonNotification<RecentNotification.Params> {

    private static final String GROUP_ID = "消息提醒";
    private static final String GROUP_NAME = "消息提醒";
    //没有详细消息时默认通知栏消息id
    private static final int NO_DETAIL_ID = 2047483647;
    //分配id初始值
    private static final int ORIGIN = NO_DETAIL_ID + 1;
    //分配id起始值
    private int mIds = ORIGIN;
    //通知key对应的通知栏消息Id
    private Map<String, Integer> mKeyIdMap = new HashMap<>();
    /**
     * Kept so onDestroy can hand cancelAll the same type that was given to the super constructor.
     */
    private final int mType;

    /**
     * Package-private, so only classes in this package, such as the four channel subclasses, can
     * construct it.
     */
    RecentNotification(Context context, int rid, int type) {
        super(context, rid, type);
        mType = type;
    }

    /**
     * 格式化消息
     */
    public interface MessageFormatBuilder {
        /**
         * 格式化消息
         *
         * @param count 消息数
         * @param msg   消息主体
         * @return 最终展示的消息字符串
         */
        String messageFormat(int count, String msg);
    }

    /**
     * Per-message input for buildNotification: messageType and id form the key that ties a
     * conversation to its notification id, unreadNum feeds the detailed text and unreadCount the
     * summary text.
     */
    public static final class Params extends NotificationFactory.CommonNotification.Params {
        private String messageType;
        private String id;
        private String chatName;
        private String msg;
        private int unreadNum;
        private int unreadCount;
        private MessageFormatBuilder builder;
        private Bundle extras;

        public Params(String messageType, String id, String chatName, String msg, int unreadNum, int unreadCount, MessageFormatBuilder builder, Bundle extras) {
            this.messageType = messageType;
            this.id = id;
            this.chatName = chatName;
            this.msg = msg;
            this.unreadNum = unreadNum;
            this.unreadCount = unreadCount;
            this.builder = builder;
            this.extras = extras;
        }

        /**
         * Same as the first constructor but leaves extras null, so no nested extras bundle is put
         * on the tap intent.
         */
        public Params(String messageType, String id, String chatName, String msg, int unreadNum, int unreadCount, MessageFormatBuilder builder) {
            this.messageType = messageType;
            this.id = id;
            this.chatName = chatName;
            this.msg = msg;
            this.unreadNum = unreadNum;
            this.unreadCount = unreadCount;
            this.builder = builder;
        }

        public String getMessageType() {
            return messageType;
        }

        private String getId() {
            return id;
        }

        private String getChatName() {
            return chatName;
        }

        private String getMsg() {
            return msg;
        }

        private int getUnreadNum() {
            return unreadNum;
        }

        private int getUnreadCount() {
            return unreadCount;
        }

        /**
         * Key for mKeyIdMap, e.g. type A and id 42 give A_42; a null part turns into the text null
         * through string concatenation.
         */
        private String getNotifyKey() {
            return messageType + "_" + id;
        }

        public MessageFormatBuilder getBuilder() {
            return builder;
        }

        public Bundle getExtras() {
            return extras;
        }
    }

    @Override
    protected String getGroupId() {
        return GROUP_ID;
    }

    @Override
    protected String getGroupName() {
        return GROUP_NAME;
    }

    @Override
    @RequiresApi(api = 24)
    protected int getChannelImportant() {
        return NotificationManager.IMPORTANCE_HIGH;
    }

    @Override
    protected String getChannelName() {
        // Produces e.g. 消息提醒4(声音:关,震动:关) for the mute subclass; a null or empty description is
        // shown as 无描述.
        String desc = getChannelDescription();
        if (TextUtils.isEmpty(desc)) {
            desc = "无描述";
        }
        return String.format(Locale.getDefault(), "%s(%s)", getChannelId(), desc);
    }

    /**
     * Returns null, so nothing is built, when there is no context or the user has switched
     * receiving off. Each call also sets the base class's notify id and calls cancelNotify as a
     * side effect.
     */
    @Override
    public final Notification buildNotification(Params params, int color) {
        if (mContext == null) {
            return null;
        }
        NotifyBean notifyBean = SettingStatus.get().getNotify();
        // When no settings are stored, every switch defaults to on, so the notification gets
        // details, sound and vibration.
        if (notifyBean == null) {
            notifyBean = new NotifyBean();
            notifyBean.setDisplayNotifyDetails(true);
            notifyBean.setReceiveNotify(true);
            notifyBean.setVibrateNotify(true);
            notifyBean.setVoiceNotify(true);
        }

        if (!notifyBean.isReceiveNotify()) {
            return null;
        }

        long now = System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, getChannelId());

        Intent intent = new Intent(CoreApplication.getAppContext(), DispatcherActivity.class);
        Bundle bundle = new Bundle();
        // SINGLE_TOP with CLEAR_TOP brings an existing DispatcherActivity instance in the task to
        // the front instead of stacking a new one above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        bundle.putString("id", params.getId());
        bundle.putString("messageType", params.getMessageType());
        if (params.getExtras() != null) {
            bundle.putBundle("extras", params.getExtras());
        }
        intent.putExtras(bundle);
        // Extras do not count when Android matches PendingIntents, so the request code taken from
        // the current time keeps each one separate; FLAG_UPDATE_CURRENT then cannot rewrite the id
        // and messageType held by another notification's intent.
        PendingIntent pi = PendingIntent.getActivity(mContext, (int) now, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        builder.setSmallIcon(R.drawable.theme_app_icon);

        if (notifyBean.isDisplayNotifyDetails()) {
            String key = params.getNotifyKey();
            // The first message of a key takes the next counter value and later ones reuse it: the
            // first key gets 2047483648, a second distinct key 2047483649, and a repeat of the
            // first key gets 2047483648 again.
            Integer id = mKeyIdMap.get(key);
            if (id == null) {
                id = mIds++;
                mKeyIdMap.put(key, id);
            }
            String msg = params.getMsg();
            if (msg == null) {
                msg = "";
            }
            String message = "";
            // Without a formatter, unreadNum 3 and msg hi give [3条]hi, and unreadNum 0 gives just
            // hi; with one, the formatter receives the count and the null-safe msg.
            if (params.builder == null) {
                if (params.getUnreadNum() > 0) {
                    message = String.format(Locale.getDefault(), "[%d条]", params.getUnreadNum());
                }
                message += msg;
            } else {
                message = params.builder.messageFormat(params.getUnreadNum(), msg);
            }

            builder.setContentTitle(params.getChatName());
            builder.setTicker(message);
            builder.setContentText(message);

            // The id is set before cancelNotify is called, so both calls work with the id chosen
            // for this key.
            forceSetNotifyId(id);
            cancelNotify();
        } else {
            // With details hidden only a total is shown, e.g. unreadCount 5 gives 你收到5条消息; no chat
            // name or message body goes into the notification.
            String message = String.format(Locale.getDefault(), "你收到%d条消息", params.getUnreadCount());
            builder.setTicker(message);
            builder.setContentTitle(message);

            // Every detail-free notification shares NO_DETAIL_ID, one below ORIGIN, so it does not
            // coincide with the per-key ids the counter hands out.
            forceSetNotifyId(NO_DETAIL_ID);
            cancelNotify();
        }

        // 设置是否有声音
        if (notifyBean.isVoiceNotify()) {
            // Sound and vibration come from the subclass only when the matching setting is on;
            // otherwise they are cleared and the subclass value is ignored.
            builder.setSound(getSound());
        } else {
            builder.setSound((Uri) null);
        }
        // 设置是否震动
        if (notifyBean.isVibrateNotify()) {
            builder.setVibrate(getVibrate());
        } else {
            builder.setVibrate((long[]) null);
        }

        // Uses the same now that produced the PendingIntent request code; auto-cancel removes the
        // notification when it is tapped.
        builder.setWhen(now);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setCategory("msg");

        return builder.build();
    }

    /**
     * 点击后逻辑（取消通知栏展示）
     */
    public final void onResume(MessageRemindManager.MessageType type) {
        // Null or NONE cancels nothing. Otherwise any key containing the type's name anywhere in
        // the string is removed along with its notification.
        if (type == null || type == MessageRemindManager.MessageType.NONE) {
            return;
        }
        final String name = type.name();
        Iterator<Map.Entry<String, Integer>> iterator = mKeyIdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            String key = entry.getKey();
            if (key.contains(name)) {
                int id = entry.getValue();
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing from the map directly would raise during the loop.
                iterator.remove();
                cancelNotifyById(id);
            }
        }
        // Once no keys remain the counter goes back to ORIGIN, so ids are handed out from the
        // start again.
        if (mKeyIdMap.isEmpty()) {
            reset();
        }
    }

    /**
     * 销毁全部通知
     */
    public final void onDestroy() {
        // Cancels everything of this factory's type, then clears all key mappings and the counter.
        cancelAll(mType);
        reset();
    }

    /**
     * Clears the key-to-id map and restarts allocation at ORIGIN; used when a resume leaves no
     * keys and on destroy.
     */
    private void reset() {
        mKeyIdMap.clear();
        mIds = ORIGIN;
    }
}
