package com.ixlaren.message.model;

/**
 * Reordering constants changes their ordinal() values and the compareTo results.
 */
public enum SessionType {
	/**
	 * 应用会话
	 */
	APP,

	/**
	 * 群聊会话
	 */
	GROUP,

	/**
	 * 单聊会话
	 */
	USER_CHAT
}
