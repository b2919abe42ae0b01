/*
 * Lists the actions offered when a chat message is long-pressed; each constant sends its click to
 * one method of the chat presenter, passing the message position. toString returns the label, so
 * the constant shows as its text where it is printed as a string.
 */
package com.ixlaren.memobile.activity.chat.bean;

import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.base.interfaces.IMenuItemClick;

/**
 * 消息条目长按时出现的菜单
 */
public enum ChatLongClickMenu implements IMenuItemClick<ChatContract.IChatPresenter> {
    COPY("复制") {
        @Override
        public void doClickAction(final int position, ChatContract.IChatPresenter presenter) {
            presenter.copyChatContent(position);
        }
    },
    DELETE("删除") {
        @Override
        public void doClickAction(final int position, ChatContract.IChatPresenter presenter) {
            presenter.deleteMessage(position);
        }
    },
    TRANSLATE_MSG("转换为文字") {
        @Override
        public void doClickAction(int position, ChatContract.IChatPresenter presenter) {
            presenter.translateMsg(position);
        }
    },
    FORWARD("转发") {
        @Override
        public void doClickAction(int position, ChatContract.IChatPresenter presenter) {
            presenter.preForwardChat(position);
        }
    },
    REVOKE("撤回") {
        @Override
        public void doClickAction(int position, ChatContract.IChatPresenter presenter) {
            presenter.revokeMessage(position);
        }
    },
    /**
     * The position is ignored; the mode flag is 0 for speaker and 1 for earpiece (see
     * RECEIVER_MODE).
     */
    SPEAKER_MODE("使用扬声器播放") {
        @Override
        public void doClickAction(int position, ChatContract.IChatPresenter presenter) {
            presenter.changeVoicePlayMode(0);
        }
    },
    RECEIVER_MODE("使用听筒播放") {
        @Override
        public void doClickAction(int position, ChatContract.IChatPresenter presenter) {
            // Same call as SPEAKER_MODE with flag 1; the position is ignored here too.
            presenter.changeVoicePlayMode(1);
        }
    };

    private String title;

    ChatLongClickMenu(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Returns the label instead of the constant name.
        return this.title;
    }
}
