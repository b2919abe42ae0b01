/*
 * Holds one conversation row's data: identity, unread count, sticky and draft state, mention info,
 * the mute flag, the last message with its send and read state, and a free-form extras map.
 * Serializable lets it travel between screens, clone gives the copy its own extras object, and
 * compareTo delegates to SessionComparator so naturally sorted lists match RecentContactsManager's
 * order. The setters change the bean in place, so a list holding it stays correctly ordered only
 * if it is sorted again.
 */
package com.ixlaren.memobile.fragment.recentcontacts.bean;

import com.ixlaren.memobile.mapper.SessionComparator;
import com.ixlaren.message.model.MsgCallback;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.AtBean;

import java.io.Serializable;

/**
 * 最近联系人(会话)列表的一项：会话ID、名称、类型、未读数、草稿、置顶、免打扰及最新一条消息。
 * 由SessionMapper从Session映射而来，作为Intent参数在页面间传递(Serializable)。
 * compareTo按SessionComparator排序(置顶在前，时间新的在前)。
 */
public class RecentContactsBean implements Serializable, Cloneable, Comparable<RecentContactsBean> {

    /**
     * The serial version is fixed, so serialized beans stay readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * RecentContactsManager uses this as the row key: beans with equal chatId are treated as the
     * same conversation when it merges, replaces or removes rows.
     */
    private String chatId;
    private String chatName;
    /**
     * This field can be null; RecentContactsAdapter then passes a null type code to the head
     * loader.
     */
    private ChatType chatType;
    /** 新消息(未读)数量 */
    private int newMessageNum;
    /** 是否置顶，及置顶时间 */
    private boolean sticky;
    private long stickyTime;
    /** 草稿及其更新时间 */
    private String draft;
    private long draftCreateTime;
    /** @我的信息，没有时为null */
    private AtBean atBean;
    /** 是否消息免打扰 */
    private boolean disturb;
    /** 单聊对象是否是好友 */
    private boolean friend;
    /** 群聊是否是系统群 */
    private boolean systemGroup;
    /** 最新消息 */
    private String lastMessageId;
    /**
     * This field can be null; both adapters turn null into an empty string before display.
     */
    private String lastMessage;
    private long lastMessageTime;
    /**
     * The displayed time text is set separately from lastMessageTime, so the two agree only if
     * both setters are called together.
     */
    private String lastMessageFormatTime;
    /** 最新消息的发送状态、是否已读、回调类型 */
    private TransportStatus msgTpStatus;
    private boolean msgReadStatus;
    private MsgCallback callback;
    /** 其它附加字段，如"isSend" */
    private SimpleMap extras = new SimpleMap();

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

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public int getNewMessageNum() {
        return newMessageNum;
    }

    public void setNewMessageNum(int newMessageNum) {
        this.newMessageNum = newMessageNum;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public long getStickyTime() {
        return stickyTime;
    }

    public void setStickyTime(long stickyTime) {
        this.stickyTime = stickyTime;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getDraftCreateTime() {
        return draftCreateTime;
    }

    public void setDraftCreateTime(long draftCreateTime) {
        this.draftCreateTime = draftCreateTime;
    }

    public AtBean getAtBean() {
        return atBean;
    }

    public void setAtBean(AtBean atBean) {
        this.atBean = atBean;
    }

    public boolean isDisturb() {
        return disturb;
    }

    public void setDisturb(boolean disturb) {
        this.disturb = disturb;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public boolean isSystemGroup() {
        return systemGroup;
    }

    public void setSystemGroup(boolean systemGroup) {
        this.systemGroup = systemGroup;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public String getLastMessageFormatTime() {
        return lastMessageFormatTime;
    }

    public void setLastMessageFormatTime(String lastMessageFormatTime) {
        this.lastMessageFormatTime = lastMessageFormatTime;
    }

    public TransportStatus getMsgTpStatus() {
        return msgTpStatus;
    }

    public void setMsgTpStatus(TransportStatus msgTpStatus) {
        this.msgTpStatus = msgTpStatus;
    }

    public boolean isMsgReadStatus() {
        return msgReadStatus;
    }

    public void setMsgReadStatus(boolean msgReadStatus) {
        this.msgReadStatus = msgReadStatus;
    }

    public MsgCallback getCallback() {
        return callback;
    }

    public void setCallback(MsgCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the live map, so callers change this bean's extras in place; there is no setter, and
     * only clone gives a bean a different map object.
     */
    public SimpleMap getExtras() {
        return extras;
    }

    /**
     * 列表的排序，同SessionComparator：置顶的在前，时间越晚越靠前。
     */
    @Override
    public int compareTo(RecentContactsBean other) {
        // Delegates to a fresh SessionComparator on each call, so natural ordering and the
        // manager's explicit comparator give the same order.
        return new SessionComparator().compare(this, other);
    }

    /**
     * 浅拷贝，extras另建一份，改动拷贝的附加字段不会影响原对象。
     */
    @Override
    public RecentContactsBean clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference, so chatType, atBean, msgTpStatus and
        // callback are the same objects in both beans.
        RecentContactsBean bean = (RecentContactsBean) super.clone();
        // extras is rebuilt from the original's map, so the clone does not hold the same map
        // object.
        bean.extras = new SimpleMap(extras);
        return bean;
    }

    @Override
    public String toString() {
        // Prints only identity, type, unread count, stickiness and draft; message fields and
        // extras are left out.
        return "RecentContactsBean{chatId=" + chatId + ", chatName=" + chatName + ", chatType=" + chatType
                + ", newMessageNum=" + newMessageNum + ", sticky=" + sticky + ", draft=" + draft + "}";
    }
}
