/*
 * Holds one friend or group invitation, whose int fields use the codes of the nested enums:
 * fromType matches From, sourceType matches Source, status matches Status and des matches Des.
 * Each enum pairs the stored int with a display text. No method here turns an int back into a
 * constant, so a stored code is compared against getIdentifier().
 */
package com.ixlaren.addressBook.model;

import com.ixlaren.dao.BaseResponseModel;

public class Invitation extends BaseResponseModel{

    /**
     * Boxed, so an unset id reads null rather than 0.
     */
    private Long id;
    //消息的id
    private String msgId;
    //邀请者id
    private String invitationId;
    //邀请者名称
    private String invitationName;
    //邀请来自于 0:个人 1:群
    private int fromType;
    //邀请来源 0 精确查找 1:群邀请 2:进群申请
    private int sourceType;
    //邀请状态 0:未验证 1：已同意 2：拒绝
    private int status;
    //邀请生成时间
    private long createTime;
    //请求留言
    private String message;
    //描述 0:本人发送的 1:他人发送的
    private int des;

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

    /**
     * Identifiers are the stored status codes: 0 waiting for verification, 1 added, 2 refused.
     */
    public static enum Status {
        UnHandle(0,"等待验证"),
        Agree(1,"已添加"),
        Refuse(2,"拒绝")
        ;

        /**
         * There is no setter, so the value set by the constructor stays fixed for the constant.
         */
        private int identifier;

        private String desc;

        Status(int identifier,String desc) {
            this.identifier = identifier;
            this.desc = desc;
        }

        public int getIdentifier() {
            return identifier;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Identifiers are the sourceType codes: 0 exact search, 1 group invitation, 2 a person asking
     * to join a group.
     */
    public static enum Source {
        Search(0,"精确查找"),
        GroupInvitation(1,"群邀请"),
        InGroupRequest(2,"个人申请加入群");

        private int identifier;
        private String desc;

        Source(int identifier,String desc) {
            this.identifier = identifier;
            this.desc = desc;
        }

        public int getIdentifier() {
            return identifier;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Identifiers are the fromType codes: 0 when a person sent the invitation, 1 when a group did.
     */
    public static enum From {
        User(0,"个人"),
        Group(1,"群组");

        private int identifier;
        private String desc;

        From(int identifier,String desc) {
            this.identifier = identifier;
            this.desc = desc;
        }

        public int getIdentifier() {
            return identifier;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Identifiers are the des codes: 0 when the current user sent the invitation, 1 when it was
     * received.
     */
    public static enum Des {
        Send(0,"我发送的"),
        Receive(1,"我接受的");

        private int identifier;
        private String desc;

        Des(int identifier,String desc) {
            this.identifier = identifier;
            this.desc = desc;
        }

        public int getIdentifier() {
            return identifier;
        }

        public String getDesc() {
            return desc;
        }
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
}
