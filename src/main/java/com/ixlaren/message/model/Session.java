/*
 * Holds the per-conversation state of a chat list: pinning, unread count, the disturb value,
 * draft, last message and a prompt position with its user. recreate builds a separate copy through
 * copy, which assigns each of the class's own fields and copies the last message by calling its
 * recreate. Fields marked transient are left out of Java serialization, so after deserialization
 * they hold their defaults rather than the sender's values.
 */
package com.ixlaren.message.model;

import com.ixlaren.dao.BaseResponseModel;

public class Session extends BaseResponseModel {
	private boolean fixed;
	private boolean top;
	private long topTime; // 置顶时间戳
	private int unread;
	/**
	 * Starts at 1 rather than 0 for a session made with new.
	 */
	private int disturb = 1;

	private transient String draft;
	private transient long draftTime; // 草稿时间戳
	private Message lastMessage; // 最后一条消息
	private transient String sessionId;
	private transient String type; // 会话类型
	private transient String sessionName;
	private transient long sessionTime; // 会话时间戳

	/**
	 * Starts at -1 when the session is made with new.
	 */
	private transient int promptPosition = -1;
	private transient String promptUserId;
	private transient String promptUserName;
	private String biz;

	/**
	 * Returns a new session with this one's fields copied. State inherited from BaseResponseModel
	 * is not carried over, because copy assigns only Session's own fields.
	 */
	public Session recreate() {
		Session now = new Session();
		Session.copy(now, this);
		return now;
	}

	/**
	 * Copies give into want, and does nothing if either is null. Strings and primitives are
	 * assigned directly, while want gets the result of lastMessage.recreate rather than give's
	 * reference.
	 */
	public static void copy(Session want, Session give) {
		if (want == null || give == null) {
			return;
		}
		want.sessionId = give.sessionId;
		want.sessionName = give.sessionName;
		want.type = give.type;
		want.sessionTime = give.sessionTime;
		want.unread = give.unread;
		want.draft = give.draft;
		want.draftTime = give.draftTime;
		want.promptPosition = give.promptPosition;
		want.promptUserId = give.promptUserId;
		want.promptUserName = give.promptUserName;
		want.top = give.top;
		want.disturb = give.disturb;
		want.fixed = give.fixed;
		want.topTime = give.topTime;
		want.biz = give.biz;
		// A null last message stays null instead of having recreate called on it.
		if (give.lastMessage == null) {
			want.lastMessage = null;
		} else {
			want.lastMessage = give.lastMessage.recreate();
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public long getTopTime() {
		return topTime;
	}

	public void setTopTime(long topTime) {
		this.topTime = topTime;
	}

	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public long getDraftTime() {
		return draftTime;
	}

	public void setDraftTime(long draftTime) {
		this.draftTime = draftTime;
	}

	public Message getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(Message lastMessage) {
		this.lastMessage = lastMessage;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getDisturb() {
		return disturb;
	}

	public void setDisturb(int disturb) {
		this.disturb = disturb;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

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

	public long getSessionTime() {
		return sessionTime;
	}

	public void setSessionTime(long sessionTime) {
		this.sessionTime = sessionTime;
	}

	public String getBiz() {
		return biz;
	}

	public void setBiz(String biz) {
		this.biz = biz;
	}
}
