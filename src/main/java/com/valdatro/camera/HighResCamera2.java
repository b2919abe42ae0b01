package com.valdatro.camera;

import android.util.Size;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, k = 1, d1 = {"\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0007\u0018\u00002\u00020\u0001B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ&\u0010\t\u001a\u00020\n2\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\f2\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0014\u00a8\u0006\u0012"}, d2 = {"Lcom/valdatro/camera/Camera2Api23;", "Lcom/valdatro/camera/Camera2;", "preview", "Lcom/valdatro/camera/CameraPreview;", "ctx", "Landroid/content/Context;", "callback", "Lcom/valdatro/camera/CameraFunctions$Callback;", "(Lcom/valdatro/camera/CameraPreview;Landroid/content/Context;Lcom/valdatro/camera/CameraFunctions$Callback;)V", "collectPictureSizes", "", "sizes", "", "Lcom/valdatro/camera/Size;", "map", "Landroid/hardware/camera2/params/StreamConfigurationMap;", "format", "", "camera_release"})
@android.support.annotation.RequiresApi(23)
public final class HighResCamera2 extends BaseCamera {
    
    @java.lang.Override()
    protected void collectPictureSizes(@org.jetbrains.annotations.NotNull()
    java.util.List<com.valdatro.camera.Size> sizes, @org.jetbrains.annotations.NotNull()
    android.hardware.camera2.params.StreamConfigurationMap map, int format) {
        Size[] outputSizes = map.getHighResolutionOutputSizes(format);
        if (outputSizes != null) {
            for (Size size : map.getHighResolutionOutputSizes(format)) {
                int width = size.getWidth();
                int height = size.getHeight();
                sizes.add(new com.valdatro.camera.Size(width, height));
            }
        }
        // No high-resolution sizes: use the base implementation
        if (sizes.isEmpty()) {
            super.collectPictureSizes(sizes, map, format);
        }
    }
    
    public HighResCamera2(@org.jetbrains.annotations.NotNull()
    com.valdatro.camera.CameraPreview preview, @org.jetbrains.annotations.NotNull()
    android.content.Context ctx, @org.jetbrains.annotations.NotNull()
    com.valdatro.camera.CameraFunctions.Callback callback) {
        super(preview, ctx, callback);
    }
}
