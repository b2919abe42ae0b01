/*
 * Parser for voice messages. The preview is the voice label, passed through the shared group and
 * self-destruct helper. buildSendContent takes the common raw-file map from build, measures the
 * audio file at "filePath" and adds its length in seconds under voicelength. transform and
 * untransformed carry that length between the map and VoiceFileBean's voice duration, on top of
 * what RawParser maps.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;

import com.ixlaren.memobile.utils.Maths.MathsUtil;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.VoiceFileBean;

import java.util.Map;

/**
 * 修改原因 语音消息
 */

public class AudioParser extends RawParser<VoiceFileBean> {
    private static final String VOICE_TYPE = "[语音]";
    /**
     * Map key for the voice length in seconds, shared by the send map, transform and
     * untransformed.
     */
    public static final String VOICE_LENGTH = "voicelength";

    @Override
    public MsgType getMsgType() {
        return MsgType.AUDIO;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        return displayGroupAndCallbackIfNeed(message, VOICE_TYPE);
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return displayGroupAndCallbackIfNeed(chatBean, VOICE_TYPE);
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap messageBody) {
        Map<String, Object> requestMap = build(messageBody);

        // The retriever reads the file's duration metadata in milliseconds, as a string.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration;
        try {
            mmr.setDataSource(messageBody.getString("filePath"));
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            // Release runs in finally so the retriever is freed even when setDataSource throws. An
            // error from release is swallowed so it cannot replace the original exception.
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }

        // Converts milliseconds to seconds: "450" gives 0.45, which is raised to 1 below. "2345"
        // gives 2.345. A duration of exactly 0 stays 0 because the check needs a value above 0.
        float voicelength = Float.valueOf(duration) / 1000;
        if (voicelength > 0 && voicelength < 1) {
            voicelength = 1;
        }
        requestMap.put(VOICE_LENGTH, MathsUtil.retainDecimal(voicelength));
        return requestMap;
    }

    @Override
    protected VoiceFileBean newInstance() {
        return new VoiceFileBean();
    }

    @Override
    public VoiceFileBean transform(@NonNull Map<String, Object> src) {
        SimpleMap messageBody = new SimpleMap(src);
        VoiceFileBean destModel = super.transform(src);
        // The int cast truncates, so a stored 2.5 becomes a duration of 2.
        destModel.setVoiceDuration((int) messageBody.getDouble(VOICE_LENGTH));
        return destModel;
    }

    @Override
    public Map<String, Object> untransformed(@NonNull VoiceFileBean src) {
        Map<String, Object> destModel = super.untransformed(src);
        // Writes back the int duration, so a round trip through transform loses the fractional
        // seconds.
        destModel.put(VOICE_LENGTH, src.getVoiceDuration());
        return destModel;
    }

}
