/*
 * Immutable event carrying a total unread count, the home tab it targets, and the class of the
 * view that posted it. All three are fixed at construction, with no setters.
 */
package com.ixlaren.memobile.event;

import com.ixlaren.memobile.activity.home.manager.HomeTabManager;
import com.ixlaren.memobile.base.interfaces.IBaseView;

/**
 * 描述：未读数更新事件
 */

public class UnreadCountEvent {

    /**总未读数*/
    private int unreadCount;
    /**当前通知哪个tab，具体查看 {@link HomeTabManager.TabSpec TabSpec}*/
    private HomeTabManager.TabSpec toWhichTab;
    /**来源哪个视图类，即发送未读通知的类*/
    private Class<? extends IBaseView> fromWhichView;

    /**
     * No validation: a null tab or view class and any count, negative included, are stored as
     * given.
     */
    public UnreadCountEvent(int unreadCount, HomeTabManager.TabSpec toWhichTab, Class<? extends IBaseView> fromWhichView) {
        this.unreadCount = unreadCount;
        this.toWhichTab = toWhichTab;
        this.fromWhichView = fromWhichView;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public HomeTabManager.TabSpec getToWhichTab() {
        return toWhichTab;
    }

    public Class<? extends IBaseView> getFromWhichView() {
        return fromWhichView;
    }
}
