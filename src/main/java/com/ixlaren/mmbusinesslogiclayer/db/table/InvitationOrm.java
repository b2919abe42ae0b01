/*
 * Plain entity for one row of the INVITATION table: message and invitation ids, a name, several
 * int codes, creation time, message text and an extras map. It has no logic beyond getters and
 * setters.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import java.util.Map;

/**
 * 邀请
 * Entity for table "INVITATION" (see InvitationOrmDao).
 */
public class InvitationOrm {

    /**
     * A boxed Long, so it can be null, unlike the int and long fields, which default to 0.
     */
    private Long id;
    private String msgId;
    private String invitationId;
    private String invitationName;
    private int fromType;
    private int sourceType;
    private int status;
    private long createTime;
    private String message;
    private int des;
    /**
     * The map passed in is kept by reference, not copied, so the caller's later changes to it show
     * up here.
     */
    private Map<String, Object> extras;

    public InvitationOrm() {
    }

    /**
     * Positional arguments, several of them ints and Strings next to each other, so a swapped pair
     * compiles silently. Keep the order the same as the field order.
     */
    public InvitationOrm(Long id, String msgId, String invitationId, String invitationName, int fromType, int sourceType, int status, long createTime, String message, int des, Map<String, Object> extras) {
        this.id = id;
        this.msgId = msgId;
        this.invitationId = invitationId;
        this.invitationName = invitationName;
        this.fromType = fromType;
        this.sourceType = sourceType;
        this.status = status;
        this.createTime = createTime;
        this.message = message;
        this.des = des;
        this.extras = extras;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    public String getInvitationName() {
        return invitationName;
    }

    public void setInvitationName(String invitationName) {
        this.invitationName = invitationName;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getDes() {
        return des;
    }

    public void setDes(int des) {
        this.des = des;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
