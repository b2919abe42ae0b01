/*
 * Single-method callback fired when a voice recording completes.
 */
package com.ixlaren.memobile.view.chatinputbar.listener;

public interface VoiceRecordListener {
    /**
     * @param voicePath 录制完成后返回的录制完成的语音文件的路径
     */
    void onRecordFinish(String voicePath);

}
