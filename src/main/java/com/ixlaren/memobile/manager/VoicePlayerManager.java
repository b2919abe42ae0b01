/*
 * Holds at most one MediaPlayer, with mPlayer and mPaused as the only state. Every public method
 * and the completion callback lock the shared instance, so a completion never runs in the middle
 * of a start or stop.
 */
package com.ixlaren.memobile.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ixlaren.memobile.utils.log.VLogger;

import java.io.File;

/**
 * Plays one voice recording at a time: starting another stops the one playing; it can be paused,
 * resumed and stopped.
 */
public class VoicePlayerManager {

    private static final VoicePlayerManager INSTANCE = new VoicePlayerManager();

    private MediaPlayer mPlayer;
    private boolean mPaused;

    private VoicePlayerManager() {
    }

    public static VoicePlayerManager get() {
        return INSTANCE;
    }

    public synchronized void startVoice(File file, final MediaPlayer.OnCompletionListener listener) {
        // Releasing any earlier player first means a new start replaces playback instead of
        // overlapping it.
        stopVoice();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(file.getAbsolutePath());
            player.setOnCompletionListener(mp -> {
                synchronized (VoicePlayerManager.this) {
                    // Clears state only when the finished player is still the current one, so a
                    // completion from a player that is no longer current leaves the newer one
                    // alone.
                    if (mPlayer == mp) {
                        mp.release();
                        mPlayer = null;
                        mPaused = false;
                    }
                }
                // The caller's listener runs outside the lock and is told even when mp had already
                // been replaced.
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            });
            player.prepare();
            player.start();
            // The field is set only after start succeeds; on failure the catch releases the
            // half-built player and nothing is current.
            mPlayer = player;
            mPaused = false;
        } catch (Exception e) {
            VLogger.e(e, "play voice failed: " + file);
            player.release();
        }
    }

    public synchronized boolean isPlaying() {
        return mPlayer != null && !mPaused;
    }

    public synchronized void pauseVoice() {
        if (mPlayer != null && !mPaused) {
            mPlayer.pause();
            mPaused = true;
        }
    }

    public synchronized void resumeVoice() {
        if (mPlayer != null && mPaused) {
            mPlayer.start();
            mPaused = false;
        }
    }

    public synchronized void stopVoice() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException ignore) {
                // not started yet
            }
            mPlayer.release();
            mPlayer = null;
            mPaused = false;
        }
    }
}
