package com.valdatro.camera;

import android.graphics.Rect;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\t\n\u0002\u0010\u0011\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\t\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0016\b&\u0018\0 <2\u00020\u0001:\u0002;<B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u001d\u001a\u00020\u001eH&J2\u0010\u001f\u001a\u00020\u001e2\b\u0010 \u001a\u0004\u0018\u00010!2\b\u0010\"\u001a\u0004\u0018\u00010!2\u0014\u0010#\u001a\u0010\u0012\u0004\u0012\u00020\u0014\u0012\u0004\u0012\u00020\u001e\u0018\u00010$H&J\u0006\u0010%\u001a\u00020\u0014J\u0010\u0010&\u001a\u00020'2\u0006\u0010(\u001a\u00020\u0004H&J\u0006\u0010)\u001a\u00020\u0004J\b\u0010*\u001a\u00020\u0004H&J\b\u0010+\u001a\u00020\u0014H&J\b\u0010,\u001a\u00020\u0014H&J\b\u0010-\u001a\u00020\u0014H&J\b\u0010.\u001a\u00020\u0014H&J\u0010\u0010/\u001a\u00020\u001e2\u0006\u00100\u001a\u00020\u0014H&J\u0018\u00101\u001a\u00020\u001e2\u0006\u0010(\u001a\u00020\u00042\u0006\u00102\u001a\u00020'H&J\u0010\u00103\u001a\u00020\u001e2\u0006\u00104\u001a\u00020\u0004H&J\u0010\u00105\u001a\u00020\u001e2\u0006\u00106\u001a\u00020\u0004H&J\b\u00107\u001a\u00020\u001eH&J\b\u00108\u001a\u00020\u001eH&J\b\u00109\u001a\u00020\u001eH&J\u0010\u0010:\u001a\u00020\u001e2\u0006\u0010\u0005\u001a\u00020\u0004H&R&\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00048F@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR&\u0010\n\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00048F@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\u0007\"\u0004\b\f\u0010\tR\u0016\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u00040\u000eX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u000fR\u001c\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00040\u000eX\u0084\u0004\u00a2\u0006\n\n\u0002\u0010\u000f\u001a\u0004\b\u0011\u0010\u0012R\u001a\u0010\u0013\u001a\u00020\u0014X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018R\u001a\u0010\u0019\u001a\u00020\u0004X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u0007\"\u0004\b\u001b\u0010\tR\u0016\u0010\u001c\u001a\b\u0012\u0004\u0012\u00020\u00040\u000eX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u000f\u00a8\u0006=", d2 = {"Lcom/valdatro/camera/CameraFunctions;",
        "", "()V", "value", "", "displayOrientation", "getDisplayOrientation", "()I", "setDisplayOrientation", "(I)V",
        "facing", "getFacing", "setFacing", "facings", "", "[Ljava/lang/Integer;", "flashes", "getFlashes",
        "()[Ljava/lang/Integer;", "mAutoFocus", "", "getMAutoFocus", "()Z", "setMAutoFocus", "(Z)V", "mFlash",
        "getMFlash", "setMFlash", "orientations", "close", "", "focus", "focusRect", "Landroid/graphics/Rect;",
        "meteringRect", "cb", "Lkotlin/Function1;", "getAutoFocus", "getCameraSizeStrategy",
        "Lcom/valdatro/camera/ChooseSizeStrategy;", "kind", "getFlash", "getZoom", "isCameraOpened",
        "isCapturingPicture", "isRecordingFrame", "open", "setAutoFocus", "autoFocus", "setCameraSizeStrategy",
        "strategy", "setFlash", "flash", "setZoom", "zoom", "startRecord", "stopRecord", "takePicture",
        "updateDisplayOrientation", "Callback", "Companion", "camera_release"})
public abstract class CameraFunctions {
    public static final CameraFunctions.Companion Companion = new CameraFunctions.Companion((DefaultConstructorMarker) null);
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int ORIENTATION_0 = 0;
    public static final int ORIENTATION_90 = 90;
    public static final int ORIENTATION_180 = 180;
    public static final int ORIENTATION_270 = 270;
    public static final int FLASH_AUTO = 0;
    public static final int FLASH_OFF = 1;
    public static final int FLASH_ON = 2;
    public static final int FLASH_RED_EYE = 3;
    public static final int FLASH_TORCH = 4;
    public static final int SIZE_PICTURE = 0;
    public static final int SIZE_PREVIEW = 1;
    public static final int SIZE_RECORD = 2;
    public static final int STRATEGY_PICTURE_SIZE = 0;
    public static final int STRATEGY_PREVIEW_SIZE = 1;
    public static final int STRATEGY_RECORD_PREVIEW_SIZE = 2;
    public static final int ZOOM_MIN = 1;
    public static final int ZOOM_MAX = 10;
    private final Integer[] facings = new Integer[]{0, 1};
    private int facing;
    private final Integer[] orientations = new Integer[]{0, 90, 180, 270};
    private boolean mAutoFocus = true;
    @NotNull
    private final Integer[] flashes = new Integer[]{0, 1, 2, 3, 4};
    private int mFlash;
    private int displayOrientation;

    public CameraFunctions() {
        this.facing = this.facings[1];
    }

    public abstract boolean isCameraOpened();

    public abstract boolean isRecordingFrame();

    public abstract boolean isCapturingPicture();

    public abstract void takePicture();

    public abstract void startRecord();

    public abstract void stopRecord();

    public abstract void setZoom(int zoom);

    public abstract int getZoom();

    public abstract void setFlash(int flash);

    public abstract void setAutoFocus(boolean autoFocus);

    public abstract void focus(@Nullable Rect focusRect, @Nullable Rect meteringRect, @Nullable kotlin.jvm.functions.Function1<? super Boolean, Unit> cb);

    @NotNull
    public abstract ChooseSizeStrategy getCameraSizeStrategy(int kind);

    public abstract void setCameraSizeStrategy(int kind, @NotNull ChooseSizeStrategy strategy);

    public abstract void updateDisplayOrientation(int value);

    public final int getFacing() {
        return !kotlin.collections.ArraysKt.contains(this.facings, this.facing) ? (int) this.facings[1] : this.facing;
    }

    public final void setFacing(int value) {
        if (value != this.facing && kotlin.collections.ArraysKt.contains(this.facings, value)) {
            this.facing = value;
            if (this.isCameraOpened()) {
                this.close();
                this.open();
            }
        }

    }

    public final int getDisplayOrientation() {
        return !kotlin.collections.ArraysKt.contains(this.orientations, this.displayOrientation) ? (int) this.orientations[0] : this.displayOrientation;
    }

    public final void setDisplayOrientation(int value) {
        if (value != this.displayOrientation && kotlin.collections.ArraysKt.contains(this.orientations, value)) {
            this.displayOrientation = value;
            this.updateDisplayOrientation(value);
        }

    }

    protected final void setMAutoFocus(boolean mAutoFocus) {
        this.mAutoFocus = mAutoFocus;
    }

    protected final boolean getMAutoFocus() {
        return this.mAutoFocus;
    }

    @NotNull
    protected final Integer[] getFlashes() {
        return this.flashes;
    }

    protected final void setMFlash(int mFlash) {
        this.mFlash = mFlash;
    }

    protected final int getMFlash() {
        return this.mFlash;
    }

    public abstract boolean open();

    public abstract void close();

    public final boolean getAutoFocus() {
        return this.mAutoFocus;
    }

    public final int getFlash() {
        return this.mFlash;
    }

    @Metadata(k = 1, mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u0012\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\t\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H\u0016J\b\u0010\u0004\u001a\u00020\u0003H\u0016JP\u0010\u0005\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\t2\u0006\u0010\u000e\u001a\u00020\t2\u0006\u0010\u000f\u001a\u00020\t2\u0006\u0010\u0010\u001a\u00020\t2\u0006\u0010\u0011\u001a\u00020\u0012H\u0016JH\u0010\u0013\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\t2\u0006\u0010\u000e\u001a\u00020\t2\u0006\u0010\u000f\u001a\u00020\t2\u0006\u0010\u0010\u001a\u00020\t2\u0006\u0010\u0011\u001a\u00020\u0012H\u0016J\b\u0010\u0014\u001a\u00020\u0003H\u0016J\u0010\u0010\u0015\u001a\u00020\u00032\u0006\u0010\u0011\u001a\u00020\u0012H\u0016J\u0010\u0010\u0016\u001a\u00020\u00032\u0006\u0010\u0011\u001a\u00020\u0012H\u0016\u00a8\u0006\u0017", d2 = {"Lcom/valdatro/camera/CameraFunctions$Callback;",
            "", "onCameraClosed", "", "onCameraOpened", "onFrameRecording", "data", "", "len", "", "bytesPool",
            "Lcom/valdatro/camera/ByteArrayPool;", "width", "height", "format", "orientation", "facing",
            "timeStampInNs", "", "onPictureCaptured", "onStartCapturePicture", "onStartRecordingFrame",
            "onStopRecordingFrame", "camera_release"})
    public interface Callback {
        void onCameraOpened();

        void onCameraClosed();

        void onStartCapturePicture();

        void onPictureCaptured(@NotNull byte[] data, int len, int width, int height, int format, int orientation, int facing, long timeStampInNs);

        void onStartRecordingFrame(long timeStampInNs);

        void onFrameRecording(@NotNull byte[] data, int len, @NotNull ByteArrayPool bytesPool, int width, int height, int format, int orientation, int facing, long timeStampInNs);

        void onStopRecordingFrame(long timeStampInNs);

        @Metadata(k = 3, mv = {1, 1, 11}, bv = {1, 0, 2})
        public final class DefaultImpls {
            public static void onCameraOpened(CameraFunctions.Callback $this) {
            }

            public static void onCameraClosed(CameraFunctions.Callback $this) {
            }

            public static void onStartCapturePicture(CameraFunctions.Callback $this) {
            }

            public static void onPictureCaptured(CameraFunctions.Callback $this, @NotNull byte[] data, int len, int width, int height, int format, int orientation, int facing, long timeStampInNs) {
                Intrinsics.checkParameterIsNotNull(data, "data");
            }

            public static void onStartRecordingFrame(CameraFunctions.Callback $this, long timeStampInNs) {
            }

            public static void onFrameRecording(CameraFunctions.Callback $this, @NotNull byte[] data, int len, @NotNull ByteArrayPool bytesPool, int width, int height, int format, int orientation, int facing, long timeStampInNs) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                Intrinsics.checkParameterIsNotNull(bytesPool, "bytesPool");
            }

            public static void onStopRecordingFrame(CameraFunctions.Callback $this, long timeStampInNs) {
            }
        }
    }

    @Metadata(k = 1, mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0013\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0016\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", d2 = {"Lcom/valdatro/camera/CameraFunctions$Companion;",
            "", "()V", "FACING_BACK", "", "FACING_FRONT", "FLASH_AUTO", "FLASH_OFF", "FLASH_ON", "FLASH_RED_EYE",
            "FLASH_TORCH", "ORIENTATION_0", "ORIENTATION_180", "ORIENTATION_270", "ORIENTATION_90", "SIZE_PICTURE",
            "SIZE_PREVIEW", "SIZE_RECORD", "STRATEGY_PICTURE_SIZE", "STRATEGY_PREVIEW_SIZE",
            "STRATEGY_RECORD_PREVIEW_SIZE", "ZOOM_MAX", "ZOOM_MIN", "camera_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
