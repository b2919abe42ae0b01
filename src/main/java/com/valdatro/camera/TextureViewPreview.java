/*
 * Creates a TextureView that fills the given parent and passes the surface texture's size to the
 * CameraPreview base through the listener. When the texture becomes available and when it is
 * resized, the order is setSize, configureTransform, then dispatchSurfaceChanged. That order
 * builds the rotation matrix from the new width and height before the change is dispatched.
 * Readiness depends only on whether a texture exists, not on its size. setDisplayOrientation
 * stores the angle in a field read by configureTransform and reapplies the matrix at once.
 */
package com.valdatro.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextureViewPreview extends CameraPreview {

    private final Context context;

    @NotNull
    private final ViewGroup parent;
    private final TextureView textureView;

    private int displayOrientation;

    public TextureViewPreview(@NotNull ViewGroup parent) {
        super();
        this.parent = parent;
        context = this.parent.getContext();
        textureView = new TextureView(context);
        parent.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NotNull SurfaceTexture surface, int width, int height) {
                setSize(width, height);
                configureTransform();
                dispatchSurfaceChanged();
            }

            @Override
            public void onSurfaceTextureSizeChanged(@Nullable SurfaceTexture surface, int width, int height) {
                setSize(width, height);
                configureTransform();
                dispatchSurfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NotNull SurfaceTexture surface) {
                setSize(0, 0);
                // Returning true tells the TextureView to release the SurfaceTexture itself after
                // this callback.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NotNull SurfaceTexture surface) {
            }
        });
    }

    @Override
    @NotNull
    public View getView() {
        return getTextureView();
    }

    @NotNull
    public final ViewGroup getParent() {
        return parent;
    }

    @Override
    public boolean isReady() {
        return textureView.getSurfaceTexture() != null;
    }

    @Override
    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
        configureTransform();
    }

    @Override
    public void setBufferSize(int width, int height) {
        // Call only once isReady is true, since getSurfaceTexture returns null before the texture
        // is available.
        textureView.getSurfaceTexture().setDefaultBufferSize(width, height);
    }

    @NotNull
    public TextureView getTextureView() {
        return textureView;
    }

    @Override
    @Nullable
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    @Override
    @NotNull
    public Surface getSurface() {
        // Wraps the current texture in a new Surface on every call, so each caller gets a separate
        // object.
        return new Surface(textureView.getSurfaceTexture());
    }

    @Override
    @NotNull
    public Class<SurfaceTexture> getOutputClass() {
        return SurfaceTexture.class;
    }

    // Rotates the preview around its center to match the display orientation.
    private void configureTransform() {
        // The pivot is half the current width and height, which is why the listener calls setSize
        // before this method.
        final float offsetX = (float) getWidth() / 2;
        final float offsetY = (float) getHeight() / 2;
        final Matrix matrix = new Matrix();
        if (displayOrientation % 180 == 90) {
            // For 90, 90 % 360 - 180 gives -90; for 270 it gives 90, so the two sideways
            // orientations turn a quarter turn in opposite directions.
            matrix.postRotate(displayOrientation % 360 - 180, offsetX, offsetY);
        } else if (displayOrientation == 180) {
            matrix.postRotate(180, offsetX, offsetY);
        }
        // With orientation 0 the matrix stays identity, which clears any earlier rotation.
        textureView.setTransform(matrix);
    }
}
