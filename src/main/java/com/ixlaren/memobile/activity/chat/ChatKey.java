/*
 * String keys for values passed around the chat module, with each value written under a constant
 * name. A value must be read back with the same constant, because keys match only as exact
 * strings.
 */
package com.ixlaren.memobile.activity.chat;

/**
 * @description 聊天模块Key类
 */
public interface ChatKey {

    /** 消息状态更新 */
    String MESSAGESTATUS = "messageStatus";
    /** 未读数量 */
    String UNREAD_COUNT = "unreadCount";
    /** 会话列表 */
    String RECENTCONTACTS_MAP = "recentContactsMap";
    /** 回执消息ID **/
    String MESSVRID = "mesSvrId";
    /** 原回执消息ID **/
    String MESSVRIDOLD = "mesSvrIdOld";
    /** 回执文件状态 **/
    String FILESTATUS = "fileStatus";
    /** 回执文件进度 **/
    String PROGRESS = "progress";
    /** 回执文件总大小 **/
    String TOTALSIZE = "totalSize";
    /** 文本类型 **/
    String TXT = "txt";
    /** 回执文件当前大小 **/
    String CURRENTSIZE = "currentSize";
    /** 会话更改成功 **/
    String SESSION_UPDATE_SUCCESS = "messageUpdateSessionSuccess";

    /**
     * The six constants from BACK to NAVIGATION_SETTING_ID have no doc comments. Their values name
     * a back item, sizes, paddings and a navigation setting.
     */
    String BACK = "back";

    String BACK_SIZE = "backSize";

    String BACK_PADDING = "backPadding";

    String TITLE_SIZE = "titleSize";

    String SETTING_PADDING = "settingPadding";

    String NAVIGATION_SETTING_ID = "navigationSetting";

    String CHAT_UNREAD_COUNT = "chatUnreadCount";

    String ISSELECTED = "isSelected";

    /**
     * The only value here written in snake case. It cannot be rebuilt from its constant name the
     * way the other camel-case values can.
     */
    String TO_MESSAGE_ID = "to_message_id";

}
