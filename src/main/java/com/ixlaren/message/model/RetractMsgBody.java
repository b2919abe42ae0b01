/*
 * Models a retraction message body that holds one id. The id is read from a content map or taken
 * from the builder, written back under the same key, and checked for null.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;
import com.ixlaren.common.Predication;

import java.util.HashMap;
import java.util.Map;

public class RetractMsgBody extends MessageBody {
	private static final String RETRACT_ID = "id";
	private String id;
	
	public RetractMsgBody(Map<String, Object> contentBody) {
		super(contentBody);
		if (contentBody != null) {
			MapObject mapObject = new MapObject(contentBody);
			// A missing id key leaves id null, and the not-null check in invalidate inspects that
			// value.
			this.id = mapObject.getString(RETRACT_ID, null);
		}
	}
	private <T extends RetractMsgBody.Builder> RetractMsgBody(T builder) {
		super(builder);
		this.id = builder.id;
	}

	@Override
	public int hostedMsgType() {
		return MsgType.RETRACT.getCode();
	}

	@Override
	protected Map<String, Object> fieldValues() {
		Map<String, Object> fieldValues = new HashMap<String, Object>();
		// This uses the same key the map constructor reads, so the output can be fed back through
		// that constructor.
		fieldValues.put(RETRACT_ID, id);
		return fieldValues;
	}

	@Override
	public Throwable invalidate() {
		return Predication.instance().notNull(id, "ID为空!").predicate();
	}

	public String getId() {
		return id;
	}
	
	public static class Builder extends MessageBody.Builder<RetractMsgBody, RetractMsgBody.Builder> {
		String id;
		
		public RetractMsgBody.Builder id(String id) {
			this.id = id;
			return this;
		}
		
		@Override
		public RetractMsgBody build() {
			return new RetractMsgBody(this);
		}
	}
}
