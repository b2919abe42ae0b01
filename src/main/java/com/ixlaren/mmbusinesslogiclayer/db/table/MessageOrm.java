/*
 * Plain holder for one row of the MESSAGE table, with one field per column. The transformers fill
 * it through setters, and MessageOrmDao.readEntity fills it through the all-arguments constructor.
 * The DAO stores the two map fields as TEXT.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import java.util.Map;

/**
 * 消息Orm
 * Entity mapped to table "MESSAGE".
 */
public class MessageOrm {

    /**
     * Primary key of the row. MessageOrmDao binds it without a null check, so it must be set
     * before an insert or update.
     */
    private String msgSerId;
    /**
     * Indexed in the table, and used by MessageOrmTransformer.transform2AmList as the key for
     * grouping attachments by chat.
     */
    private String chatId;
    private String sourceId;
    private long time;
    private boolean read;
    private String type;
    /**
     * Holds the mixed value written by MessageOrmTransformer: the real type plus the callback
     * times 100. For example, type 2 with callback "3" is stored as 302.
     */
    private int msgType;
    /**
     * Message body as a map, persisted as TEXT through a MapConverter in the DAO.
     */
    private Map<String, Object> message;
    private String transportStatus;
    private boolean notContinuity;
    private String attachmentStatus;
    private Map<String, Object> extras;

    /**
     * Parameter order follows column ordinals 0 to 11 as read by MessageOrmDao.readEntity.
     * Reordering the parameters would shift values into the wrong fields.
     */
    public MessageOrm(String msgSerId, String chatId, String sourceId, long time, boolean read, String type, int msgType, Map<String, Object> message, String transportStatus, boolean notContinuity, String attachmentStatus, Map<String, Object> extras) {
        this.msgSerId = msgSerId;
        this.chatId = chatId;
        this.sourceId = sourceId;
        this.time = time;
        this.read = read;
        this.type = type;
        this.msgType = msgType;
        this.message = message;
        this.transportStatus = transportStatus;
        this.notContinuity = notContinuity;
        this.attachmentStatus = attachmentStatus;
        this.extras = extras;
    }

    public MessageOrm() {
    }

    public String getMsgSerId() {
        return msgSerId;
    }

    public void setMsgSerId(String msgSerId) {
        this.msgSerId = msgSerId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Map<String, Object> getMessage() {
        return message;
    }

    public void setMessage(Map<String, Object> message) {
        this.message = message;
    }

    public String getTransportStatus() {
        return transportStatus;
    }

    public void setTransportStatus(String transportStatus) {
        this.transportStatus = transportStatus;
    }

    public boolean isNotContinuity() {
        return notContinuity;
    }

    public void setNotContinuity(boolean notContinuity) {
        this.notContinuity = notContinuity;
    }

    public String getAttachmentStatus() {
        return attachmentStatus;
    }

    public void setAttachmentStatus(String attachmentStatus) {
        this.attachmentStatus = attachmentStatus;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

// KEEP METHODS - put your custom methods here
    public boolean getRead() {
        // Returns the same value as isRead. MessageOrmDao.bindValues reads the flag through this
        // getter, and reads notContinuity through getNotContinuity below.
        return read;
    }

    public boolean getNotContinuity() {
        return notContinuity;
    }
// KEEP METHODS END

}
