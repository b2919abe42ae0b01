/*
 * Audio message body that adds a voice length and a speech text to the raw body fields. It is
 * built either from a content map or through its Builder. Both fields are written back under the
 * same keys they are read from, so a parsed map that is exported again keeps them.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 音频消息
 */
public class AudioMsgBody extends RawMsgBody {

	private static final String VOICE_LENGTH = "voicelength";
	private static final String SPEECH_TEXT = "speechText";

	private int voiceLength;
	private String speechText;

	public AudioMsgBody(Map<String, Object> contentBody) {
		super(contentBody);
		if (contentBody != null) {
			MapObject body = new MapObject(contentBody);
			// The length is read as a double and truncated toward zero, so 3.7 becomes 3; a
			// missing key gives 0.
			this.voiceLength = (int) (double) body.getDouble(VOICE_LENGTH, 0d);
			this.speechText = body.getString(SPEECH_TEXT, null);
		}
	}

	private <T extends Builder> AudioMsgBody(T t) {
		super(t);
		this.voiceLength = t.voiceLength;
		this.speechText = t.speechText;
	}

	@Override
	public Map<String, Object> fieldValues() {
		Map<String, Object> fieldValues = super.fieldValues();
		// Falls back to a new map when the parent supplies none, so both audio fields are always
		// exported.
		if (fieldValues == null) {
			fieldValues = new HashMap<>();
		}
		fieldValues.put(VOICE_LENGTH, this.voiceLength);
		fieldValues.put(SPEECH_TEXT, this.speechText);
		return fieldValues;
	}

	@Override
	public Exception invalidate() {
		// Adds no check of its own beyond the parent's.
		return super.invalidate();
	}

	@Override
	public int hostedMsgType() {
		return MsgType.AUDIO.getCode();
	}

	public Builder newBuilder() {
		return new Builder(this);
	}

	/*
	 * 各属性
	 */
	public int getVoiceLength() {
		return voiceLength;
	}

	public String getSpeechText() {
		return speechText;
	}


	/*
	 * 构造器
	 */
	public static class Builder extends RawMsgBody.Builder<AudioMsgBody, Builder> {
        int voiceLength;
        String speechText;

		public Builder() {
			super();
		}

		/**
		 * Copies the current values so that newBuilder can change a few fields and build a new
		 * body.
		 */
		public Builder(AudioMsgBody body) {
			super(body);
			this.voiceLength = body.getVoiceLength();
			this.speechText = body.getSpeechText();
		}

		public Builder voiceLength(int voiceLength) {
			this.voiceLength = voiceLength;
			return this;
		}

		public Builder speechText(String speechText) {
			this.speechText = speechText;
			return this;
		}

		@Override
		public AudioMsgBody build() {
			return new AudioMsgBody(this);
		}
	}
}
