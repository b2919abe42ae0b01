/*
 * Plain-text body that holds one string under the txt key. It is built from a content map or a
 * builder, written back under the same key, and checked for null in invalidate.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;
import com.ixlaren.common.Predication;

import java.util.HashMap;
import java.util.Map;

public class TextMsgBody extends MessageBody {
	private static final String TXT = "txt";
	private String text;

	public TextMsgBody(Map<String, Object> contentBody) {
		super(contentBody);
		if (contentBody != null) {
			MapObject mapObject = new MapObject(contentBody);
			// A missing txt key leaves text null, which is the value the check in invalidate
			// targets.
			this.text = mapObject.getString(TXT, null);
		}
	}
	private <T extends TextMsgBody.Builder> TextMsgBody(T builder) {
		super(builder);
		this.text = builder.text;
	}

	@Override
	public int hostedMsgType() {
		return MsgType.TXT.getCode();
	}

	@Override
	protected Map<String, Object> fieldValues() {
		Map<String, Object> fieldValues = new HashMap<String, Object>();
		// A null text is still put into the map.
		fieldValues.put(TXT, text);
		return fieldValues;
	}

	@Override
	public Throwable invalidate() {
		// Unlike the tips bodies, a text body has its text checked for null.
		return Predication.instance().notNull(text, "TXT为空").predicate();
	}

	public String getText() {
		return text;
	}
	
	public static class Builder extends MessageBody.Builder<TextMsgBody, TextMsgBody.Builder> {
		String text;
		
		public TextMsgBody.Builder text(String text) {
			this.text = text;
			return this;
		}
		
		@Override
		public TextMsgBody build() {
			return new TextMsgBody(this);
		}
	}
}
