/*
 * Tips body that holds one string under the tips key. It reads that key from a content map or
 * takes it from the builder, and writes it back under the same key.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;

import java.util.HashMap;
import java.util.Map;

public class TipsMsgBody extends MessageBody {
	private static final String TIPS = "tips";
	private String tips;

	public TipsMsgBody(Map<String, Object> contentBody) {
		super(contentBody);
		if (contentBody != null) {
			MapObject mapObject = new MapObject(contentBody);
			// An absent key leaves tips null, and invalidate, which always returns null, does not
			// reject it.
			this.tips = mapObject.getString(TIPS, null);
		}
	}
	
	private TipsMsgBody(Builder builder) {
		super(builder);
		this.tips = builder.tips;
	}

	@Override
	public int hostedMsgType() {
		return MsgType.TIPS.getCode();
	}

	@Override
	protected Map<String, Object> fieldValues() {
		Map<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put(TIPS, tips);
		return fieldValues;
	}

	@Override
	public Throwable invalidate() {
		return null;
	}

	public String getTips() {
		return tips;
	}
	
	/**
	 * The setter returns the builder for chaining, and build hands the builder to the private
	 * constructor.
	 */
	public static class Builder extends MessageBody.Builder<TipsMsgBody, TipsMsgBody.Builder> {
		String tips;
		public TipsMsgBody.Builder tips(String tips) {
			this.tips = tips;
			return this;
		}
		
		@Override
		public TipsMsgBody build() {
			return new TipsMsgBody(this);
		}
	}
}
