/*
 * Wires gestures on a CameraView through one touch listener. A ScaleGestureDetector gets every
 * event and scales a float zoom held between ZOOM_MIN and ZOOM_MAX; only while no pinch is in
 * progress does a GestureDetector see the event, turning a confirmed tap into a focus square and a
 * double tap into a zoom reset plus a camera flip. The tap and the double tap also call the
 * ActionHandler, which gets the focus area, the flipped view and the focus outcome.
 */
package com.ixlaren.memobile.activity.videorecord;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.valdatro.camera.CameraFunctions;
import com.valdatro.camera.CameraView;

/**
 * Touch on the recorder's preview: a tap focuses there, a double tap turns the camera around, a
 * pinch zooms.
 */
final class CameraViewManager {

    /** What the screen does around those gestures. */
    abstract static class ActionHandler {
        abstract void switchCamera(CameraView cameraView);

        abstract void focus(CameraView cameraView, Rect focusRect);

        abstract void focusResult(boolean success);
    }

    /** Side of the focus area around the tap, in pixels. */
    private static final int FOCUS_SIZE = 200;

    private final CameraView cameraView;
    private final ActionHandler handler;
    /**
     * Kept as a float so that many small pinch factors add up; the view only ever gets the rounded
     * int.
     */
    private float zoomAbout = CameraFunctions.ZOOM_MIN;

    private CameraViewManager(CameraView cameraView, ActionHandler handler) {
        this.cameraView = cameraView;
        this.handler = handler;
    }

    /**
     * The only way to build one; it replaces whatever touch listener the view had before.
     */
    static CameraViewManager buildTouchAction(CameraView cameraView, ActionHandler handler) {
        final CameraViewManager manager = new CameraViewManager(cameraView, handler);
        final GestureDetector gestures = new GestureDetector(cameraView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                manager.focusAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoom is reset before the flip, and the handler is told after it, so it sees the
                // new facing.
                manager.resetZoomAbout();
                CameraViewUtil.switchCamera(cameraView);
                handler.switchCamera(cameraView);
                return true;
            }
        });
        final ScaleGestureDetector scale = new ScaleGestureDetector(cameraView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom is multiplied by the pinch factor and clamped: from 2.0 a factor of 1.1
                // gives 2.2 and the view gets 2, provided that lies within the bounds; a zoom
                // already at ZOOM_MAX stays there when spreading further.
                manager.zoomAbout = Math.max(CameraFunctions.ZOOM_MIN,
                        Math.min(CameraFunctions.ZOOM_MAX, manager.zoomAbout * detector.getScaleFactor()));
                cameraView.setZoom(Math.round(manager.zoomAbout));
                return true;
            }
        });
        cameraView.setOnTouchListener((View v, MotionEvent event) -> {
            scale.onTouchEvent(event);
            // While a pinch runs, the tap detector gets no events, so two fingers do not also
            // count as a tap or a double tap.
            if (!scale.isInProgress()) {
                gestures.onTouchEvent(event);
            }
            // Always consumed, so the view's own touch handling never runs.
            return true;
        });
        return manager;
    }

    private void focusAt(float x, float y) {
        // A 200-pixel square centred on the tap, clamped at the left and top edges only: a tap at
        // (50, 400) gives left 0, top 300, right 200, bottom 500.
        int left = Math.max(0, (int) x - FOCUS_SIZE / 2);
        int top = Math.max(0, (int) y - FOCUS_SIZE / 2);
        Rect rect = new Rect(left, top, left + FOCUS_SIZE, top + FOCUS_SIZE);
        handler.focus(cameraView, rect);
        // The handler is told the area before focusing starts and gets only the success flag once
        // it ends.
        cameraView.focus(rect, handler::focusResult);
    }

    /** Back to no zoom (when the camera is turned around). */
    void resetZoomAbout() {
        zoomAbout = CameraFunctions.ZOOM_MIN;
        cameraView.setZoom(CameraFunctions.ZOOM_MIN);
    }
}
