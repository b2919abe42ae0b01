package com.valdatro.camera;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\t\b&\u0018\u00002\u00020\u0001:\u0001#B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\f\u001a\u00020\rH\u0004J\u0006\u0010\u000e\u001a\u00020\nJ\f\u0010\u000f\u001a\u0006\u0012\u0002\b\u00030\u0010H&J\b\u0010\u0011\u001a\u00020\u0012H&J\n\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016J\n\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0016J\b\u0010\u0017\u001a\u00020\u0018H&J\u0006\u0010\u0019\u001a\u00020\nJ\b\u0010\u001a\u001a\u00020\u001bH&J\u0018\u0010\u001c\u001a\u00020\r2\u0006\u0010\u001d\u001a\u00020\n2\u0006\u0010\u001e\u001a\u00020\nH\u0016J\u0010\u0010\u001f\u001a\u00020\r2\u0006\u0010 \u001a\u00020\nH&J\u001d\u0010!\u001a\u00020\r2\u0006\u0010\u001d\u001a\u00020\n2\u0006\u0010\u001e\u001a\u00020\nH\0\u00a2\u0006\u0002\b\"R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006$", d2 = {"Lcom/valdatro/camera/CameraPreview;",
        "", "()V", "callback", "Lcom/valdatro/camera/CameraPreview$PreviewCallback;", "getCallback$camera_release",
        "()Lcom/valdatro/camera/CameraPreview$PreviewCallback;", "setCallback$camera_release",
        "(Lcom/valdatro/camera/CameraPreview$PreviewCallback;)V", "mHeight", "", "mWidth", "dispatchSurfaceChanged", "",
        "getHeight", "getOutputClass", "Ljava/lang/Class;", "getSurface", "Landroid/view/Surface;", "getSurfaceHolder",
        "Landroid/view/SurfaceHolder;", "getSurfaceTexture", "Landroid/graphics/SurfaceTexture;", "getView",
        "Landroid/view/View;", "getWidth", "isReady", "", "setBufferSize", "width", "height", "setDisplayOrientation",
        "displayOrientation", "setSize", "setSize$camera_release", "PreviewCallback", "camera_release"})
public abstract class CameraPreview {
    @Nullable
    private CameraPreview.PreviewCallback callback;
    private int mWidth;
    private int mHeight;

    @Nullable
    public final CameraPreview.PreviewCallback getCallback() {
        return this.callback;
    }

    public final void setCallback(@Nullable CameraPreview.PreviewCallback callback) {
        this.callback = callback;
    }

    protected final void dispatchSurfaceChanged() {
        CameraPreview.PreviewCallback previewCallback = this.callback;
        if (previewCallback != null) {
            previewCallback.onSurfaceChanged();
        }

    }

    public final void setSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public final int getWidth() {
        return this.mWidth;
    }

    public final int getHeight() {
        return this.mHeight;
    }


    public void setBufferSize(int width, int height) {
    }

    @Nullable
    public SurfaceHolder getSurfaceHolder() {
        return null;
    }

    @Nullable
    public SurfaceTexture getSurfaceTexture() {
        return null;
    }

    public abstract void setDisplayOrientation(int displayOrientation);

    public abstract boolean isReady();

    @NotNull
    public abstract View getView();

    @NotNull
    public abstract Surface getSurface();

    @NotNull
    public abstract Class<?> getOutputClass();

    @Metadata(k = 1, mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&\u00a8\u0006\u0004", d2 = {"Lcom/valdatro/camera/CameraPreview$PreviewCallback;",
            "", "onSurfaceChanged", "", "camera_release"})
    public interface PreviewCallback {
        void onSurfaceChanged();
    }
}
