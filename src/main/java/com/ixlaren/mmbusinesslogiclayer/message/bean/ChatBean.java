/*
 * Carries what is known about one chat message: server ID, sender, conversation, times, direction,
 * media type, transport status, body attributes, raw text, attached file, and display state such
 * as continuity, time tag and @-animation. It adds these fields on top of BeanExtras and is filled
 * and read through plain accessors. There is no validation and no link between fields. Only the
 * receiver list gets special handling: its getter never returns null.
 */
package com.ixlaren.mmbusinesslogiclayer.message.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixlaren.message.model.MsgCallback;
import com.ixlaren.mmbusinesslogiclayer.bean.BeanExtras;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgSourceType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息实体
 */
public class ChatBean extends BeanExtras {

    private String msgSvrId;  //聊天消息的服务器ID
    private String userId;
    private String userName;
    private String chatId;  //会话ID
    private String chatName;
    private long msgTime;   //消息时间
    private long msgReadTime;   //消息的已读时间
    private MsgSourceType msgDirection;
    private MsgType msgMediaType;
    /**
     * Callback object held with the message; this class only stores it and prints it in toString,
     * and nothing here invokes it.
     */
    private MsgCallback msgCallback;
    private TransportStatus msgStatus;  //消息转发状态
    /**
     * Display flag for showing the sender name, set from outside and not derived here from
     * chatType or msgDirection.
     */
    private boolean isShowUserName;
    /**
     * Null until set, so callers must check it before reading attributes from it.
     */
    private SimpleMap messageBody;  //消息体的附带属性参数
    private String rawMsgText;
    /**
     * Null by default, so messages without a file carry no file info; a VoiceFileBean can be
     * stored here since it extends FileBean.
     */
    private FileBean fileBean = null;   //文件消息实体
    /**
     * Both local paths start as empty strings rather than null, so readers can call string methods
     * on them without a null check unless a caller later sets null.
     */
    private String thumbnailPath = "";
    private String filePath = "";
    private boolean isContinuity; //该气泡是否是连续气泡
    private boolean isAtToMeAnimateDone; //播放@我动画完成
    /**
     * Whether a time label is shown above this message; msgTimeStr holds the label text and is not
     * computed from msgTime here.
     */
    private boolean showTimeTag;
    private String msgTimeStr;
    private ChatType chatType;
    /**
     * Recipients of the message; may be null, which the getter hides.
     */
    private List<String> dstReceivers;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public boolean isAtToMeAnimateDone() {
        return isAtToMeAnimateDone;
    }

    public void setAtToMeAnimateDone(boolean atToMeAnimateDone) {
        isAtToMeAnimateDone = atToMeAnimateDone;
    }

    public boolean isContinuity() {
        return isContinuity;
    }

    public void setContinuity(boolean continuity) {
        isContinuity = continuity;
    }

    public boolean isShowUserName() {
        return isShowUserName;
    }

    public void setShowUserName(boolean showUserName) {
        isShowUserName = showUserName;
    }

    public SimpleMap getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(SimpleMap messageBody) {
        this.messageBody = messageBody;
    }

    public MsgType getMsgMediaType() {
        return msgMediaType;
    }

    public void setMsgMediaType(MsgType msgMediaType) {
        this.msgMediaType = msgMediaType;
    }

    public long getMsgReadTime() {
        return msgReadTime;
    }

    public void setMsgReadTime(long msgReadTime) {
        this.msgReadTime = msgReadTime;
    }

    public TransportStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(TransportStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMsgSvrId() {
        return msgSvrId;
    }

    public void setMsgSvrId(String msgSvrId) {
        this.msgSvrId = msgSvrId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getRawMsgText() {
        return rawMsgText;
    }

    public void setRawMsgText(String rawMsgText) {
        this.rawMsgText = rawMsgText;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public MsgSourceType getMsgDirection() {
        return msgDirection;
    }

    public void setMsgDirection(MsgSourceType msgDirection) {
        this.msgDirection = msgDirection;
    }

    public FileBean getFileBean() {
        return fileBean;
    }

    public void setFileBean(FileBean fileBean) {
        this.fileBean = fileBean;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public boolean isShowTimeTag() {
        return showTimeTag;
    }

    public void setShowTimeTag(boolean showTimeTag) {
        this.showTimeTag = showTimeTag;
    }

    public String getMsgTimeStr() {
        return msgTimeStr;
    }

    public void setMsgTimeStr(String msgTimeStr) {
        this.msgTimeStr = msgTimeStr;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public MsgCallback getMsgCallback() {
        return msgCallback;
    }

    public void setMsgCallback(MsgCallback msgCallback) {
        this.msgCallback = msgCallback;
    }

    /**
     * Returns a new empty list when none is set, so adding to that result stores nothing. For
     * example, after setDstReceivers(null), getDstReceivers().add("a") leaves the next call still
     * returning an empty list. When a list is set, that same list object is returned, and edits to
     * it go straight into this bean.
     */
    public @NonNull List<String> getDstReceivers() {
        return dstReceivers == null ? new ArrayList<String>() : dstReceivers;
    }

    /**
     * Accepts null to clear the receivers; the list is kept by reference, so later changes the
     * caller makes to it show through the getter.
     */
    public void setDstReceivers(@Nullable List<String> dstReceivers) {
        this.dstReceivers = dstReceivers;
    }

    /**
     * Prints every field and reads dstReceivers directly, so an unset receiver list shows as null
     * here while the getter returns an empty list; msgCallback and fileBean appear through their
     * own toString.
     */
    @Override
    public String toString() {
        return "ChatBean{" +
                "msgSvrId='" + msgSvrId + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", chatId='" + chatId + '\'' +
                ", chatName='" + chatName + '\'' +
                ", msgTime=" + msgTime +
                ", msgReadTime=" + msgReadTime +
                ", msgDirection=" + msgDirection +
                ", msgMediaType=" + msgMediaType +
                ", msgCallback=" + msgCallback +
                ", msgStatus=" + msgStatus +
                ", isShowUserName=" + isShowUserName +
                ", messageBody=" + messageBody +
                ", rawMsgText='" + rawMsgText + '\'' +
                ", fileBean=" + fileBean +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", filePath='" + filePath + '\'' +
                ", isContinuity=" + isContinuity +
                ", isAtToMeAnimateDone=" + isAtToMeAnimateDone +
                ", showTimeTag=" + showTimeTag +
                ", msgTimeStr='" + msgTimeStr + '\'' +
                ", chatType=" + chatType +
                ", dstReceivers=" + dstReceivers +
                '}';
    }
}
