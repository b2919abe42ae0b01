/*
 * Pairs the menu entries to show with the index of the long-pressed row, so a click handler can
 * pass that index to doClickAction; the list is kept as given.
 */
package com.ixlaren.memobile.fragment.recentcontacts.bean;

import java.util.List;

/**
 * 长按会话后弹出的Menu：菜单项及被长按会话的位置。
 */
public class RecentLongClickMenuBean {

    private List<RecentLongClickMenu> menuItems;

    private int recentIndex;

    public RecentLongClickMenuBean(List<RecentLongClickMenu> menuItems, int recentIndex) {
        this.menuItems = menuItems;
        this.recentIndex = recentIndex;
    }

    public List<RecentLongClickMenu> getMenuItems() {
        return menuItems;
    }

    public int getRecentIndex() {
        return recentIndex;
    }
}
