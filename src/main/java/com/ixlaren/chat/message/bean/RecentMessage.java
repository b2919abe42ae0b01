/*
 * Bean for one entry in the recent-messages list. It adds to MessageBaseEntity an unread count, a
 * message id, draft text, and an @-mentioned user together with a list insert position.
 */
package com.ixlaren.chat.message.bean;

import com.android.miracle.chat.MessageBaseEntity;

/***
 * 发送方 或者收到方 需要显示在最近消息界面的bean
 *
 */
public class RecentMessage extends MessageBaseEntity {

    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -4677383727701193638L;
    /**
     * 未读消息数量
     **/
    private int unreadNum;
    /**
     * 对应的消息对应Id
     **/
    private String messageId;

    /**
     * 对应的草稿文本
     **/
    private String caogaoMessage = "";

    /**
     * 插入RecentList的时候 制定的位置
     */
    private int promptPosition = -1;

    /**
     * 对应@的人 的id
     */
    private String promptUserId;

    /**
     * 对应@人的姓名
     */
    private String promptUserName;

    /**
     * Stored as given, with no check, so a negative count is kept as set.
     */
    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Returns "" rather than null until a setter stores another value, which may be null.
     */
    public String getCaogaoMessage() {
        return caogaoMessage;
    }

    public void setCaogaoMessage(String caogaoMessage) {
        this.caogaoMessage = caogaoMessage;
    }

    /**
     * Returns -1 until setPromptPosition is called.
     */
    public int getPromptPosition() {
        return promptPosition;
    }

    public void setPromptPosition(int promptPosition) {
        this.promptPosition = promptPosition;
    }

    public String getPromptUserId() {
        return promptUserId;
    }

    public void setPromptUserId(String promptUserId) {
        this.promptUserId = promptUserId;
    }

    public String getPromptUserName() {
        return promptUserName;
    }

    public void setPromptUserName(String promptUserName) {
        this.promptUserName = promptUserName;
    }
}
