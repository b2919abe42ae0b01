package com.ixlaren.memobile.fragment.chat;

/**
 * 聊天设置 按钮id
 */
public enum ChatOnClickId {
    /**
     * 听筒播放语音
     */
    PLAY_FOR_TELEPHONE_RECEIVER,
    /**
     * 回车发送消息
     */
    ENTER_TO_SEND,
    /**
     * 清空聊天记录
     */
    CLAER_CHAT_HISTORY

}
