/*
 * Mutable holder that pairs an unread-message count with the Notification and notification id it
 * belongs to, plus a flag saying whether that notification should be updated. It has no logic:
 * each getter returns what its setter last stored.
 */
package com.ixlaren.memobile.manager.cornernumberhandler.bean;

import android.app.Notification;

/**
 * @Description 角标数字信息
 */

public class CornerNumberInfo {
    // 对应的未读消息数
    private int unreadCount;
    // 对应的 Notification 对象
    private Notification notification;
    // 对应的 notificationId
    private int notificationId;
    // 是否需要更新 Notification
    private boolean needToUpdateNotification;

    /**
     * Until a setter runs, the int fields read as 0, the flag as false and the notification as
     * null.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public boolean isNeedToUpdateNotification() {
        return needToUpdateNotification;
    }

    public void setNeedToUpdateNotification(boolean needToUpdateNotification) {
        this.needToUpdateNotification = needToUpdateNotification;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
