/*
 * Small-video body that adds a length, width and height to what RawMsgBody holds. The map
 * constructor reads each one as a double and truncates it to int, the builder takes ints directly,
 * and fieldValues merges the three into the parent's map.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;

import java.util.HashMap;
import java.util.Map;

public class SmallVideoMsgBody extends RawMsgBody {
	private static final String VIDEO_LENGTH = "videolength";
	/**
	 * Fallback key with a different spelling, read only when the main key gives no positive
	 * length.
	 */
	private static final String WRONG_VIDEO_LENGTH = "vediolength";
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";
	private int videoLength;
	private int width;
	private int height;

	public SmallVideoMsgBody(Map<String, Object> contentBody) {
		super(contentBody);
		if (contentBody != null) {
			MapObject mapObject = new MapObject(contentBody);
			// intValue truncates toward zero, so 12.9 becomes 12, and a missing key yields 0
			// through the 0.0 default.
			int videoLength = mapObject.getDouble(VIDEO_LENGTH, 0.0d).intValue();
			if (videoLength <= 0) {
				videoLength = mapObject.getDouble(WRONG_VIDEO_LENGTH, 0.0d).intValue();
			}
			this.videoLength = videoLength;
			this.width = mapObject.getDouble(WIDTH, 0.0d).intValue();
			this.height = mapObject.getDouble(HEIGHT, 0.0d).intValue();
		}
	}

	private <T extends SmallVideoMsgBody.Builder> SmallVideoMsgBody(T builder) {
		super(builder);
		this.videoLength = builder.videoLength;
		this.width = builder.width;
		this.height = builder.height;
	}

	@Override
	public Map<String, Object> fieldValues() {
		// The parent map may be null, so a fresh map is made in that case. The length is always
		// written under the main key, never the fallback one.
		Map<String, Object> baseFieldValues = super.fieldValues();
		if (baseFieldValues == null) {
			baseFieldValues = new HashMap<String, Object>();
		}
		baseFieldValues.put(VIDEO_LENGTH, videoLength);
		baseFieldValues.put(WIDTH, width);
		baseFieldValues.put(HEIGHT, height);
		return baseFieldValues;
	}

	/**
	 * Narrows the return type to Exception; all checks come from RawMsgBody.
	 */
	@Override
	public Exception invalidate() {
		return super.invalidate();
	}

	@Override
	public int hostedMsgType() {
		return MsgType.SMALL_VIDEO.getCode();
	}

	public int getVideoLength() {
		return videoLength;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	public static class Builder extends RawMsgBody.Builder<SmallVideoMsgBody, SmallVideoMsgBody.Builder> {
		int videoLength;
		int width;
		int height;
		
		public SmallVideoMsgBody.Builder videoLength(int videoLength) {
			this.videoLength = videoLength;
			return this;
		}
		
		public SmallVideoMsgBody.Builder width(int width) {
			this.width = width;
			return this;
		}
		
		public SmallVideoMsgBody.Builder height(int height) {
			this.height = height;
			return this;
		}
		
		@Override
		public SmallVideoMsgBody build() {
			return new SmallVideoMsgBody(this);
		}
	}
}
