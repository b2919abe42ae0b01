/*
 * Puts a camera behind a FrameLayout. initCamera must run first: it creates the preview and a
 * Camera1 with the same size strategy for all three size kinds, and until then the other methods
 * do nothing or return defaults. start and stop open and close the camera, while the inner
 * Callback sends each captured picture to the CapturePictureHandler and each recorded frame to the
 * Mp4RecorderProcessor. Every frame's buffer is then released through ReleaseFrameTask. Focus
 * results are posted back to the main thread through mainHandler.
 */
package com.valdatro.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valdatro.codec.camera.CapturePictureHandler;
import com.valdatro.codec.camera.Mp4RecorderProcessor;

import kotlin.Unit;

/**
 * The camera preview as a view: opens the camera with a size strategy, takes pictures (handed to
 * the CapturePictureHandler) and records frames (handed to the Mp4RecorderProcessor).
 */
public class CameraView extends FrameLayout {

    /** A recorded frame's bytes; retained bytes are not returned to the pool. */
    public static final class FrameData {
        private boolean retained;

        public boolean isRetained() {
            return retained;
        }

        public void retain() {
            retained = true;
        }
    }

    /**
     * Bound to the main looper so that focus results reach the listener on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPreview preview;
    private CameraFunctions camera;
    private Mp4RecorderProcessor mp4RecorderProcessor;
    private CapturePictureHandler capturePictureHandler;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets up the preview and the camera facing the given way, sizes chosen by the strategy. */
    public void initCamera(int facing, ChooseSizeStrategy strategy) {
        // Re-initialising closes the previous camera and removes the child views before the new
        // preview is made.
        if (camera != null) {
            camera.close();
            removeAllViews();
        }
        preview = new TextureViewPreview(this);
        camera = new Camera1(preview, new Callback());
        camera.setFacing(facing);
        // Kinds 0, 1 and 2 all share the one strategy.
        for (int kind = 0; kind <= 2; kind++) {
            camera.setCameraSizeStrategy(kind, strategy);
        }
    }

    public void setMp4RecorderProcessor(Mp4RecorderProcessor processor) {
        this.mp4RecorderProcessor = processor;
    }

    public void setCapturePictureHandler(CapturePictureHandler handler) {
        this.capturePictureHandler = handler;
    }

    /** Opens the camera; false when it can't be opened. */
    public boolean start() {
        // False also when initCamera has not been called.
        return camera != null && camera.open();
    }

    public void stop() {
        if (camera != null) {
            // Recording is stopped first, so the processor gets onStopRecordingFrame before the
            // camera closes.
            if (camera.isRecordingFrame()) {
                camera.stopRecord();
            }
            camera.close();
        }
    }

    public boolean isCameraOpened() {
        return camera != null && camera.isCameraOpened();
    }

    public void takePicture() {
        if (camera != null && camera.isCameraOpened()) {
            camera.takePicture();
        }
    }

    public void startRecord() {
        // The processor learns the frame size from the cached kind 0 size before any frame
        // arrives; this is done even when the camera is not open.
        if (camera instanceof CameraFunctionsBase && mp4RecorderProcessor != null) {
            Size size = ((CameraFunctionsBase) camera).getSize(0);
            mp4RecorderProcessor.setFrameSize(size.getWidth(), size.getHeight());
        }
        if (camera != null && camera.isCameraOpened()) {
            camera.startRecord();
        }
    }

    public void stopRecord() {
        if (camera != null) {
            camera.stopRecord();
        }
    }

    public boolean isRecording() {
        return camera != null && camera.isRecordingFrame();
    }

    public int getFacing() {
        return camera == null ? CameraFunctions.FACING_BACK : camera.getFacing();
    }

    public void setFacing(int facing) {
        if (camera != null) {
            camera.setFacing(facing);
        }
    }

    public int getZoom() {
        return camera == null ? CameraFunctions.ZOOM_MIN : camera.getZoom();
    }

    public void setZoom(int zoom) {
        if (camera != null) {
            // Clamped here as well, so the camera only ever sees a value within the limits.
            camera.setZoom(Math.max(CameraFunctions.ZOOM_MIN, Math.min(CameraFunctions.ZOOM_MAX, zoom)));
        }
    }

    /** Focuses on the area (view coordinates); the result comes back on the main thread. */
    public void focus(Rect area, final FocusListener listener) {
        if (camera == null) {
            return;
        }
        // The one area is used for both focusing and metering; Unit.INSTANCE is returned because
        // Function1 needs a value when called from Java.
        camera.focus(area, area, success -> {
            if (listener != null) {
                mainHandler.post(() -> listener.onFocused(success));
            }
            return Unit.INSTANCE;
        });
    }

    public interface FocusListener {
        void onFocused(boolean success);
    }

    private final class Callback implements CameraFunctions.Callback {

        @Override
        public void onCameraOpened() {
        }

        @Override
        public void onCameraClosed() {
        }

        @Override
        public void onStartCapturePicture() {
        }

        @Override
        public void onPictureCaptured(byte[] data, int len, int width, int height, int format, int orientation, int facing, long timeStampInNs) {
            if (capturePictureHandler != null) {
                capturePictureHandler.handle(CameraView.this, data, len, width, height, format, orientation);
            }
        }

        @Override
        public void onStartRecordingFrame(long timeStampInNs) {
            if (mp4RecorderProcessor != null) {
                mp4RecorderProcessor.onStartRecordingFrame(CameraView.this, timeStampInNs);
            }
        }

        @Override
        public void onFrameRecording(byte[] data, int len, ByteArrayPool bytesPool, int width, int height, int format, int orientation, int facing, long timeStampInNs) {
            // A fresh FrameData is made for every frame and is never retained in this method.
            FrameData frame = new FrameData();
            try {
                // Camera1 hands over a picture's preview frame here too, while its capture is in progress.
                if (camera.isCapturingPicture()) {
                    onPictureCaptured(data, len, width, height, format, orientation, facing, timeStampInNs);
                } else if (mp4RecorderProcessor != null) {
                    mp4RecorderProcessor.onFrameRecording(CameraView.this, data, len, timeStampInNs);
                }
            } finally {
                // Runs on the calling thread in finally, once the handler or the processor has
                // returned or thrown, so each frame's buffer is released either way.
                new ReleaseFrameTask(frame, bytesPool, data).run();
            }
        }

        @Override
        public void onStopRecordingFrame(long timeStampInNs) {
            if (mp4RecorderProcessor != null) {
                mp4RecorderProcessor.onStopRecordingFrame(CameraView.this, timeStampInNs);
            }
        }
    }
}
