/*
 * Creates a SurfaceView that fills the given parent and passes surface sizes from the holder
 * callbacks to the CameraPreview base. A size change always goes to setSize, and goes to
 * dispatchSurfaceChanged only when the view is not in a layout pass. Destruction passes a zero
 * size, which isReady reads as not ready. Display orientation is ignored, and getSurface reads the
 * surface from the holder on each call.
 */
package com.valdatro.camera;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SurfaceViewPreview extends CameraPreview {

    private final Context context;

    @NotNull
    private final ViewGroup parent;
    private final SurfaceView surfaceView;

    public SurfaceViewPreview(@NotNull ViewGroup parent) {
        super();
        this.parent = parent;
        context = this.parent.getContext();
        surfaceView = new SurfaceView(context);
        parent.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NotNull SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(@NotNull SurfaceHolder holder, int format, int width, int height) {
                setSize(width, height);
                // Inside a layout pass only setSize runs, so no surface-change dispatch is sent
                // for that size change.
                if (!android.support.v4.view.ViewCompat.isInLayout(surfaceView)) {
                    dispatchSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(@NotNull SurfaceHolder holder) {
                // A zero width or height makes isReady return false until surfaceChanged reports a
                // new size.
                setSize(0, 0);
            }
        });
    }

    @Override
    @NotNull
    public View getView() {
        return getSurfaceView();
    }

    @NotNull
    public final ViewGroup getParent() {
        return parent;
    }

    @Override
    public boolean isReady() {
        return getWidth() != 0 && getHeight() != 0;
    }

    @Override
    @Nullable
    public SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    /**
     * Left empty, so this preview applies no rotation for any display orientation.
     */
    @Override
    public void setDisplayOrientation(int displayOrientation) {
    }

    @NotNull
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    @NotNull
    public Surface getSurface() {
        SurfaceHolder holder = surfaceView.getHolder();
        return holder.getSurface();
    }

    @Override
    @NotNull
    public Class<SurfaceView> getOutputClass() {
        return SurfaceView.class;
    }
}
