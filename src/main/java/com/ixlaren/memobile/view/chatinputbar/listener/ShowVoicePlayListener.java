/*
 * Callback asked to show playback for the voice file at the given path.
 */
package com.ixlaren.memobile.view.chatinputbar.listener;

public interface ShowVoicePlayListener {
    void showVoicePlay(String voicePath);
}
