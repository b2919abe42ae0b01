/*
 * Posts app message notifications through one lazily built shared instance and follows the user's
 * notification settings. show first lets setCompatBuilder rebuild the builder and pick the
 * notification id, then sent builds and posts it, so both steps read the same static builder and
 * id and must run in that order. With details on, each caller id gets its own notification; with
 * details off, messages collapse into one summary under a fixed id.
 */
package com.ixlaren.memobile.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.mmbusinesslogiclayer.bean.NotifyBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

import java.util.Locale;

@Deprecated
public class MessageNotification {
    private static MessageNotification instance;
    private static Context mContext;
    private static NotificationCompat.Builder mBuilder;
    private static NotificationManager mNotificationManager;

    /**
     * Id that sent posts under; setCompatBuilder overwrites it on every call with either the
     * caller's id or NO_DETAIL_ID.
     */
    private static int NOTIFICATION_ID = 1;

    private static final int NO_DETAIL_ID; //不显示详情通知固定id

    static {
        // Fixed id made by summing the character codes of the string, so 'n'(110) + 'o'(111) + ...
        // always gives 943.
        String no_detail = "no_detail";
        int id = 0;
        for (int i = 0; i < no_detail.length(); i++) {
            char c = no_detail.charAt(i);
            id += c;
        }
        NO_DETAIL_ID = id;
    }

    private static final int FLAG = 4;


    /**
     * The first call captures the application context, the builder and the notification manager;
     * later calls reuse them.
     */
    public static MessageNotification get() {
        if (instance == null) {
            instance = new MessageNotification();
            mContext = CoreApplication.getAppContext();
            mBuilder = new NotificationCompat.Builder(mContext);
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context
                    .NOTIFICATION_SERVICE);
        }
        return instance;
    }

    private void setCompatBuilder(Intent intent, int id, String ticker, String title, String msg, int unreadCount, Bundle bundle) {

        // A fresh builder for each message, so sound, vibration or title from the previous
        // notification do not carry over.
        mBuilder = new NotificationCompat.Builder(mContext);

        NotifyBean mNotifyBean = SettingStatus.get().getNotify();

        // With no saved settings, every option defaults to on: details, receiving, vibration and
        // sound.
        if (mNotifyBean == null) {
            mNotifyBean = new NotifyBean();
            mNotifyBean.setDisplayNotifyDetails(true);
            mNotifyBean.setReceiveNotify(true);
            mNotifyBean.setVibrateNotify(true);
            mNotifyBean.setVoiceNotify(true);
        }

        // Reuses an existing instance of the target activity at the top instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtras(bundle);

        // The request code comes from uptime, which makes each PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification's intent.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);


        mBuilder.setContentIntent(pIntent);

        mBuilder.setSmallIcon(R.drawable.theme_app_icon);

        //是否显示通知内容
        if (mNotifyBean.isDisplayNotifyDetails()) {
            mBuilder.setContentTitle(title);
            mBuilder.setTicker(ticker);
            mBuilder.setContentText(msg);
            NOTIFICATION_ID = id;

            // Drops any summary notification so it does not sit beside detailed ones.
            mNotificationManager.cancel(NO_DETAIL_ID);
        } else {
            // The summary only counts messages, e.g. unreadCount 3 gives "你收到3条消息"; the caller's
            // title, ticker and text are not shown.
            String noDetailTips = String.format(Locale.getDefault(), "你收到%d条消息", unreadCount);

            mBuilder.setTicker(noDetailTips);
            mBuilder.setContentTitle(noDetailTips);

            NOTIFICATION_ID = NO_DETAIL_ID;

            // Clears all of this app's notifications so the single summary replaces them.
            mNotificationManager.cancelAll();
        }

        //通知时间
        mBuilder.setWhen(System.currentTimeMillis());

        //通知之后自动清除
        mBuilder.setAutoCancel(true);

        //优先级
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        //声音
        if (mNotifyBean.isVoiceNotify()) {
            // The sound comes from an android.resource URI inside this app's package.
            Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/2131230725");
            mBuilder.setSound(uri);
        } else {
            mBuilder.setSound((Uri) null);
        }

        //震动
        if (mNotifyBean.isVibrateNotify()) {
            // Pattern: wait 100 ms, vibrate 200 ms, then pause 300 ms.
            mBuilder.setVibrate(new long[]{100, 200, 300});
        } else {
            // A single zero entry means no vibration.
            mBuilder.setVibrate(new long[]{0});
        }
    }

    public void show(int id, Intent intent, String ticker, String title, String msg, int unreadCount, Bundle bundle) {
        setCompatBuilder(intent, id, ticker, title, msg, unreadCount, bundle);
        sent();
    }

    private void sent() {
        Notification mNotification = mBuilder.build();
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

}
