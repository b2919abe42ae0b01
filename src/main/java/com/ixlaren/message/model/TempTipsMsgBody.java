/*
 * Temporary-tips body that holds one string under the tempTips key. The string is read from a
 * content map or set by the builder, and written back under that key.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;

import java.util.HashMap;
import java.util.Map;

public class TempTipsMsgBody extends MessageBody {
	
	private static final String TEMP_TIPS = "tempTips";
	private String tips;
	
	public TempTipsMsgBody(Map<String, Object> contentBody) {
		super(contentBody);
		if (contentBody != null) {
			MapObject mapObject = new MapObject(contentBody);
			// An absent key leaves tips null; fieldValues still writes the key, with a null value.
			this.tips = mapObject.getString(TEMP_TIPS, null);
		}
	}
	
	/**
	 * Takes the raw Builder type, unlike the generic builder constructors of the other bodies.
	 */
	private TempTipsMsgBody(Builder builder) {
		super(builder);
		tips = builder.tips;
	}

	@Override
	public int hostedMsgType() {
		return MsgType.TEMP_TIPS.getCode();
	}

	@Override
	protected Map<String, Object> fieldValues() {
		Map<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put(TEMP_TIPS, tips);
		return fieldValues;
	}

	@Override
	public Throwable invalidate() {
		// No check runs here, including for a null tips.
		return null;
	}

	public String getTips() {
		return tips;
	}
	
	public static class Builder extends MessageBody.Builder<TempTipsMsgBody, TempTipsMsgBody.Builder> {
		String tips;
		public TempTipsMsgBody.Builder tips(String tips) {
			this.tips = tips;
			return this;
		}
		
		@Override
		public TempTipsMsgBody build() {
			return new TempTipsMsgBody(this);
		}
	}
	
	
}
