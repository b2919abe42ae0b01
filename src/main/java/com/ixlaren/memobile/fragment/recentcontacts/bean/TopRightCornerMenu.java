/*
 * Entries of the plus menu, each with a title and a drawable resource id; values() returns them in
 * declaration order: create chat, add friend, scan.
 */
package com.ixlaren.memobile.fragment.recentcontacts.bean;

import com.ixlaren.memobile.R;

/**
 * 最近消息页面右上角"+"弹出的菜单：发起聊天、添加好友、扫一扫。
 */
public enum TopRightCornerMenu {
    CREATE_CHAT("发起聊天", R.drawable.recentcontacts_menu_create_chat),
    ADD_FRIEND("添加好友", R.drawable.recentcontacts_menu_add_friend),
    SCAN("扫一扫", R.drawable.recentcontacts_menu_scan);

    private String title;

    private int drawableId;

    TopRightCornerMenu(String title, int drawableId) {
        this.title = title;
        this.drawableId = drawableId;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
