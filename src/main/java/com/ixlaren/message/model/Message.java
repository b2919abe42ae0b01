/*
 * A chat message model that extends BaseResponseModel. Its fields carry the sender, target, group,
 * type, body map and client-side state. getDstReceivers reads a receiver list out of the body,
 * while copy and recreate build detached copies of a message. transportStatus starts at SUCCESS's
 * code. read and notContinuity are Boolean, so null means the flag was never set.
 */
package com.ixlaren.message.model;

import com.ixlaren.dao.BaseResponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息. The wire fields are the getter names (id, sourceId, targetId, type, msgType, message,
 * time, callback, ...); read, transportStatus, attachmentStatus and notContinuity are set by the
 * client. biz names the action the message came with ("message" for chat messages).
 */
public class Message extends BaseResponseModel {
    private String id;
    private String sourceId;
    private String sourceName;
    private String targetId;
    private String targetName;
    private String groupId;
    private String groupName;
    private String type;
    private int msgType;
    /**
     * An untyped body whose keys depend on the message, for example "dstReceivers", which
     * getDstReceivers reads.
     */
    private Map<String, Object> message;
    private long time;
    private String callback;
    private String biz;
    /**
     * Boxed, so isRead can return null, and unboxing that result into a boolean throws a
     * NullPointerException.
     */
    private Boolean read;
    // What comes from the server has been transported; a message being sent sets its own state.
    private String transportStatus = TransportStatus.SUCCESS.code();
    /**
     * Free text with no default, so it stays null until something sets it.
     */
    private String attachmentStatus;
    private Boolean notContinuity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public Boolean isRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getTransportStatus() {
        return transportStatus;
    }

    public void setTransportStatus(String transportStatus) {
        this.transportStatus = transportStatus;
    }

    public String getAttachmentStatus() {
        return attachmentStatus;
    }

    public void setAttachmentStatus(String attachmentStatus) {
        this.attachmentStatus = attachmentStatus;
    }

    public Boolean isNotContinuity() {
        return notContinuity;
    }

    public void setNotContinuity(Boolean notContinuity) {
        this.notContinuity = notContinuity;
    }

    /**
     * The users a PICK_RED_PACKET message names in its body ("dstReceivers"); empty when there are
     * none.
     */
    public List<String> getDstReceivers() {
        // Each call builds a new list, so callers may change the result without touching the body.
        // For example, a body of {"dstReceivers": ["a", null, 7]} gives ["a", "7"]. The null is
        // skipped and the number is turned into text with toString. A missing key or a value that
        // is not a List gives an empty list.
        List<String> result = new ArrayList<>();
        if (message != null) {
            Object receivers = message.get("dstReceivers");
            if (receivers instanceof List) {
                for (Object receiver : (List<?>) receivers) {
                    if (receiver != null) {
                        result.add(receiver.toString());
                    }
                }
            }
        }
        return result;
    }

    /**
     * A copy made through copy(); the body map and extras are copied, not shared.
     */
    public Message recreate() {
        // Starts from a fresh Message so that fields copy does not touch keep their constructor
        // defaults.
        Message now = new Message();
        Message.copy(now, this);
        return now;
    }

    /**
     * Copies every field of give into want. Does nothing when either side is null.
     */
    public static void copy(Message want, Message give) {
        if (want == null || give == null) {
            return;
        }
        want.id = give.id;
        want.sourceId = give.sourceId;
        want.sourceName = give.sourceName;
        want.targetId = give.targetId;
        want.targetName = give.targetName;
        want.groupId = give.groupId;
        want.groupName = give.groupName;
        want.type = give.type;
        want.msgType = give.msgType;
        // A new HashMap copies only the top-level entries. Nested values such as a dstReceivers
        // list stay shared, so changing them through one message shows in the other.
        want.message = give.message == null ? null : new HashMap<>(give.message);
        want.time = give.time;
        want.callback = give.callback;
        want.biz = give.biz;
        want.read = give.read;
        want.transportStatus = give.transportStatus;
        want.attachmentStatus = give.attachmentStatus;
        want.notContinuity = give.notContinuity;
        // Extras are read and written through the base class accessors and copied in the same
        // shallow way. A null is kept as null rather than becoming an empty map.
        Map<String, Object> extras = give.getExtras();
        want.setExtras(extras == null ? null : new HashMap<>(extras));
    }

    /**
     * 消息发送状态
     */
    public enum TransportStatus {
        /**
         * transportStatus stores these code strings, not the constant names, so a stored "2"
         * corresponds to FAILURE.
         */
        SENDING("0"), SUCCESS("1"), FAILURE("2");

        private final String code;

        TransportStatus(String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }
    }
}
