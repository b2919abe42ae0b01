/*
 * Base of all message bodies. It keeps the raw content map, lets subclasses add typed fields
 * through fieldValues, and in from it picks the right subclass for a message type by reflection.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.log.JimLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息体
 *
 */
public abstract class MessageBody {

	private Map<String, Object> mContentBody;

	public MessageBody(Map<String, Object> contentBody) {
		// The given map is kept as is, not copied, so asMap later writes into the caller's map.
		mContentBody = contentBody == null ? new HashMap<String, Object>() : contentBody;
	}

	protected <T extends Builder> MessageBody(T t) {

	}

	/**
	 * Writes the subclass field values into the content map and returns that same map, so repeated
	 * calls keep it current.
	 */
	public final synchronized Map<String, Object> asMap() {
		if (mContentBody == null) {
			mContentBody = new HashMap<>();
		}
		Map<String, Object> fieldValues = fieldValues();
		if (fieldValues != null) {
			mContentBody.putAll(fieldValues);
		}
		return mContentBody;
	}
	
	public static MessageBody from(int msgType, Map<String, Object> content) {
		// Each resolver must declare a constructor taking one Map. The result is null when no type
		// matches, when the type has no resolver, or when construction fails, which is logged.
		for (MsgType type : MsgType.values()) {
			if (type.getCode() != msgType) continue;
			try {
				Class<? extends MessageBody> msgBodyResolver = type.getMsgBodyResolver();
				if (msgBodyResolver != null) {
					Constructor<?> c = msgBodyResolver.getDeclaredConstructor(Map.class);
					return (MessageBody)c.newInstance(content);
				}
				break;
			} catch (Throwable e) {
				JimLog.error("MessageBody Instance Error !", e);
				break;
			}
		}
		return null;	
	}
	
	public abstract int hostedMsgType();
	
	public abstract Throwable invalidate();

	
	protected abstract Map<String, Object> fieldValues();

	public static abstract class Builder<T extends MessageBody, R extends Builder> {
		public abstract T build();
	}

}
