package com.valdatro.codec.camera;

import com.valdatro.camera.CameraView;

import java.io.IOException;

/**
 * Turns a camera view's recorded frames into an MP4 file: a muxer is made when recording starts
 * (createMp4Muxer), fed every frame, and finished when recording stops; the file's path is
 * mMp4Path afterwards.
 */
public abstract class Mp4RecorderProcessor {

    private Mp4Muxer mMp4Muxer;
    private String mMp4Path;
    private int width;
    private int height;

    public abstract Mp4Muxer createMp4Muxer(int width, int height);

    public String getMMp4Path() {
        return mMp4Path;
    }

    /** The frame size the next recording uses. */
    public void setFrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onStartRecordingFrame(CameraView cameraView, long startTimeInNs) {
        mMp4Path = null;
        mMp4Muxer = createMp4Muxer(width, height);
        try {
            mMp4Muxer.start(width, height);
        } catch (IOException e) {
            mMp4Muxer = null;
            throw new IllegalStateException("can't start recording", e);
        }
    }

    public void onFrameRecording(CameraView cameraView, byte[] data, int len, long timeStampInNs) {
        if (mMp4Muxer != null) {
            mMp4Muxer.writeVideoFrame(data, len, timeStampInNs);
        }
    }

    public void onStopRecordingFrame(CameraView cameraView, long stopTimeInNs) {
        Mp4Muxer muxer = mMp4Muxer;
        mMp4Muxer = null;
        if (muxer == null) {
            throw new IllegalStateException("recording never started");
        }
        muxer.stop();
        mMp4Path = muxer.getMp4Path();
    }
}
