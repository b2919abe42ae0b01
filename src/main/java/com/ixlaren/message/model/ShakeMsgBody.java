/*
 * Shake message body with no fields of its own. Both the map constructor and the builder pass
 * straight to the base class, and it writes no fields and runs no checks.
 */
package com.ixlaren.message.model;

import java.util.Map;

public class ShakeMsgBody extends MessageBody {
	public ShakeMsgBody(Map<String, Object> contentBody) {
		super(contentBody);
	}
	private <T extends ShakeMsgBody.Builder> ShakeMsgBody(T builder) {
		super(builder);
	}
	@Override
	public int hostedMsgType() {
		return MsgType.SHAKE.getCode();
	}

	@Override
	protected Map<String, Object> fieldValues() {
		return null;
	}

	@Override
	public Throwable invalidate() {
		return null;
	}

	public static class Builder extends MessageBody.Builder<ShakeMsgBody, ShakeMsgBody.Builder> {
		@Override
		public ShakeMsgBody build() {
			return new ShakeMsgBody(this);
		}
	}
}
