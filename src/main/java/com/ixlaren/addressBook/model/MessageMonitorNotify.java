/*
 * Base for tip messages: a subclass fills fields through setters, then initialize writes them into
 * a Message, and isValidate checks that message. initialize also fills msgId and time when they
 * were unset and stores them back, so calling it changes this object as well as the message.
 */
package com.ixlaren.addressBook.model;

import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MsgType;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.preferences.ReplaceablePattern;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息监控通知信息
 */

public abstract class MessageMonitorNotify {


    /**
     * 消息业务类型
     */
    private String biz;

    /**
     * 消息ID
     */
    private String msgId;

    /**
     * 消息来源ID
     */
    private String sourceId = ReplaceablePattern.USER_ID.getReplaced(null);

    /**
     * 消息来源名称
     */
    private String sourceName = ReplaceablePattern.USER_NAME.getReplaced(null);

    /**
     * 消息提示的时间
     */
    private long time;

    /**
     * 消息提示内容
     */
    private String tips;


    private String targetId;

    private String targetName;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    MessageMonitorNotify() {}

    public void initialize(Message message){

        // A null id, or one MsgUtils reports as local, makes this a local tip; any other id makes
        // it a business tip. Example: with msgId null, a local id is generated and the text goes
        // under "localTips".
        boolean local = msgId == null || MsgUtils.isLocalId(msgId);

        // Only a missing id is generated; an existing local id is kept, and the new id stays in
        // msgId so later calls reuse it.
        if(local && msgId == null){
            msgId = MsgUtils.generateLocalId();
        }

        message.setMsgType(local ? MsgType.LOCAL_TIPS.getCode():MsgType.BIZ_TIPS.getCode());
        // The tips text is keyed by the tip kind, so the key always agrees with the msgType set
        // above.
        final Map<String,Object> message1 = new HashMap<>();

        message1.put(local ? "localTips" : "bizTips",tips);

        message.setMessage(message1);
        message.setBiz(biz);

        message.setId(msgId);
        message.setSourceId(sourceId);
        message.setSourceName(sourceName);

        // Zero or negative means unset and becomes the current time in milliseconds, kept for
        // later calls.
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        message.setTime(time);
        // Tips are written as already read and successfully delivered.
        message.setRead(true);
        message.setTransportStatus(Message.TransportStatus.SUCCESS.code());
        message.setTargetId(targetId);
        message.setTargetName(targetName);

    }

    /**
     * initialize always sets a non-null message map, so after it the result turns on the id,
     * source and target values.
     */
    public boolean isValidate(Message message){
        return message.getId() != null &&
                (message.getSourceId() != null) &&
                (message.getTargetId() != null) &&
                (message.getSourceName() != null) &&
                (message.getTargetName() != null)&&
                (message.getMessage() != null);
    }


    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
