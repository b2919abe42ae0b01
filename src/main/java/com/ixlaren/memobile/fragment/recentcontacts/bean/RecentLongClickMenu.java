/*
 * Long-press menu entries for a conversation row; each constant forwards the row position to one
 * presenter call, and toString returns the Chinese title so list adapters that print items show
 * it.
 */
package com.ixlaren.memobile.fragment.recentcontacts.bean;

import com.ixlaren.memobile.base.interfaces.IMenuItemClick;
import com.ixlaren.memobile.fragment.recentcontacts.RecentContactsContract;

/**
 * 会话条目长按时出现的菜单，每项收到被长按会话的位置。
 */
public enum RecentLongClickMenu implements IMenuItemClick<RecentContactsContract.IRecentContactsPresenter> {
    STICK("置顶聊天") {
        @Override
        public void doClickAction(int position, RecentContactsContract.IRecentContactsPresenter presenter) {
            // STICK and CANCEL_STICK call the same presenter method and differ only in the
            // boolean.
            presenter.stickRecentContacts(position, true);
        }
    },
    CANCEL_STICK("取消置顶") {
        @Override
        public void doClickAction(int position, RecentContactsContract.IRecentContactsPresenter presenter) {
            presenter.stickRecentContacts(position, false);
        }
    },
    MARK_READ("标为已读") {
        @Override
        public void doClickAction(int position, RecentContactsContract.IRecentContactsPresenter presenter) {
            // Passes the value 1 and a null third argument along with the position; the presenter
            // gives them their meaning.
            presenter.setContactItemLastMsgStatus(1, position, null);
        }
    },
    DELETE("删除该聊天") {
        @Override
        public void doClickAction(int position, RecentContactsContract.IRecentContactsPresenter presenter) {
            presenter.deleteRecentContacts(position);
        }
    };

    private String title;

    RecentLongClickMenu(String title) {
        this.title = title;
    }

    /**
     * 返回显示的标题，列表的ArrayAdapter以此显示
     */
    @Override
    public String toString() {
        return title;
    }
}
