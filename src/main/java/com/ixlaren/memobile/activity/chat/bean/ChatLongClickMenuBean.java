/*
 * Pairs the long-press menu items to show with the position of the message they act on.
 */
package com.ixlaren.memobile.activity.chat.bean;

import java.util.List;

/**
 * 长按气泡后弹出的Menu
 */
public class ChatLongClickMenuBean {

    private List<ChatLongClickMenu> menuItems;

    /**
     * Adapter position of the pressed message; it is what each menu item receives in
     * doClickAction.
     */
    private int messagePosition;

    public ChatLongClickMenuBean(List<ChatLongClickMenu> menuItems, int messagePosition) {
        this.menuItems = menuItems;
        this.messagePosition = messagePosition;
    }

    public List<ChatLongClickMenu> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<ChatLongClickMenu> menuItems) {
        this.menuItems = menuItems;
    }

    public int getMessagePosition() {
        return messagePosition;
    }

    public void setMessagePosition(int messagePosition) {
        this.messagePosition = messagePosition;
    }
}
