/*
 * Posts a persistent notification saying the app is protected in the background; tapping it opens
 * HomeActivity. get() lazily creates the shared instance and, on that first call, the application
 * context and notification manager that notifyMsg and sent depend on. Callers therefore reach
 * notifyMsg through get().
 */
package com.ixlaren.memobile.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.utils.app.AppInfo;

public class ProtectAPPNotification {
    private final int FLAG = 4;

    private final int NOTIFICATION_ID = 0x02;

    private static ProtectAPPNotification mInstance;

    private static NotificationManager mNotificationManager;
    private static Context mContext;

    /** 通知栏 构建者 */
    private static NotificationCompat.Builder mBuilder;

    public static ProtectAPPNotification get() {
        if (mInstance == null) {
            mInstance = new ProtectAPPNotification();
            mContext = CoreApplication.getAppContext();

            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);// 取得引用

            mBuilder = new NotificationCompat.Builder(mContext);
        }

        return mInstance;
    }

    public void notifyMsg() {

        // A fresh builder each call, so nothing set by an earlier post carries over.
        mBuilder = new NotificationCompat.Builder(mContext);
        // 设置启动Activity的目标
        Intent intent = new Intent(mContext, HomeActivity.class);
        // SINGLE_TOP reuses HomeActivity when it is already at the top of its task instead of
        // stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code is the uptime in milliseconds, truncated to int.
        int mRequestCode = (int) SystemClock.uptimeMillis();
        // 使用 PendingIntent 将Intent 包装起来，点击通知跳转到HomeActivity
        PendingIntent pIntent = PendingIntent.getActivity(mContext, mRequestCode, intent, FLAG);
        mBuilder.setContentIntent(pIntent);

        // 设置通知栏的小图标
        mBuilder.setSmallIcon(R.drawable.theme_app_icon);
        String contentText = AppInfo.getAppName(mContext) + "正在受后台保护";
        mBuilder.setTicker(contentText);
        mBuilder.setContentTitle(AppInfo.getAppName(mContext));
        mBuilder.setContentText(contentText);
        // Ongoing notifications cannot be swiped away by the user.
        mBuilder.setOngoing(true);

        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        // 发送通知
        sent();
    }

    /**
     * 发送通知
     */
    private void sent() {

        Notification notify = mBuilder.build();

        // Posting again under the same id replaces the earlier notification rather than adding a
        // second one.
        mNotificationManager.notify(NOTIFICATION_ID, notify);
    }
}
