/*
 * Keeps one process-wide list of VideoPlayView instances so every view with a live surface can be
 * paused or resumed at once. Views add themselves when their surface texture appears and remove
 * themselves when it is destroyed. pauseAll and resumeAll only queue work on each view's worker
 * thread, so they return before playback changes.
 */
package com.rallenex.video;

import com.rallenex.video.views.VideoPlayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频View 单例容纳器
 */
public class PlayViewRegistry {

    private static volatile PlayViewRegistry instance;
    private List<VideoPlayView> views;

    private PlayViewRegistry() {
        views = new ArrayList<>();
    }

    public static PlayViewRegistry getInstance() {
        if (instance == null) {
            synchronized (PlayViewRegistry.class) {
                if (instance == null) {
                    instance = new PlayViewRegistry();
                }
            }
        }
        return instance;
    }

    public void register(VideoPlayView view) {
        views.add(view);
    }

    public void unregister(VideoPlayView view) {
        views.remove(view);
    }

    public void pauseAll() {
        for (VideoPlayView view : views) {
            view.pauseIfPlaying();
        }
    }

    public void resumeAll() {
        for (VideoPlayView view : views) {
            view.resumeIfPaused();
        }
    }

}
