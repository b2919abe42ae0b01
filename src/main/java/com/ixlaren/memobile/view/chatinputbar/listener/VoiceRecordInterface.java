/*
 * Setter contract for a voice recorder: save path, finish callback and playback callback.
 */
package com.ixlaren.memobile.view.chatinputbar.listener;

public interface VoiceRecordInterface {
    void setVoiceRecordSavePath(String path);
    void setVoiceRecordListener(VoiceRecordListener listener);
    void setShowVoicePlayListener(ShowVoicePlayListener voicePlayListener);
}
