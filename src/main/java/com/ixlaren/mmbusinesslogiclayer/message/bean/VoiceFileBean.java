/*
 * Extends the file info with voice playback state: whether the message was played, whether it is
 * playing now, and its duration. It inherits Serializable from FileBean. The two play flags are
 * independent, and nothing here clears one when the other is set.
 */
package com.ixlaren.mmbusinesslogiclayer.message.bean;

/**
 * 语音消息的文件信息
 */
public class VoiceFileBean extends FileBean{

    //  语音消息附加属性
    private boolean isVoicePlayed;
    private boolean isVoicePlaying;

    private int voiceDuration;

    public boolean isVoicePlayed() {
        return isVoicePlayed;
    }

    public void setVoicePlayed(boolean voicePlayed) {
        isVoicePlayed = voicePlayed;
    }

    public boolean isVoicePlaying() {
        return isVoicePlaying;
    }

    public void setVoicePlaying(boolean voicePlaying) {
        isVoicePlaying = voicePlaying;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
}
