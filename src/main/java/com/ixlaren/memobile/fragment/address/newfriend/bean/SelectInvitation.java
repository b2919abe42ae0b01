/*
 * Mutable holder with only getters and setters. Every field starts null, and status starts at 0,
 * until it is set. Being Serializable, it can be placed in an Intent extra.
 */
package com.ixlaren.memobile.fragment.address.newfriend.bean;

import java.io.Serializable;

/**
 * 传给好友申请详情页的申请信息: 申请人id, 申请消息id, 申请人名称, 状态, 留言
 */
public class SelectInvitation implements Serializable {
    private String id;
    private String msgId;
    private String title;
    /**
     * Status is a raw int whose meanings are not defined in this class. 0 is also what an unset
     * status reads as.
     */
    private int status;
    private String message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
