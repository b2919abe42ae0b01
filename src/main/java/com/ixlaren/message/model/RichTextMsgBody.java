/*
 * Marks a rich-text body with its type code only: it reads no fields of its own, writes none and
 * runs no checks.
 */
package com.ixlaren.message.model;

import java.util.Map;

public class RichTextMsgBody extends MessageBody {
	public RichTextMsgBody(Map<String, Object> contentBody) {
		super(contentBody);
	}

	@Override
	public int hostedMsgType() {
		return MsgType.RICH_TEXT.getCode();
	}

	@Override
	protected Map<String, Object> fieldValues() {
		return null;
	}

	@Override
	public Throwable invalidate() {
		return null;
	}
}
