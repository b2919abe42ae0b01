package com.valdatro.camera;

import android.util.Log;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

@Metadata(k = 2, mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0\u001a\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0010\u0003\n\0\u001a\u0012\u0010\u0002\u001a\u00020\u0003*\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0001\u001a\u0012\u0010\u0006\u001a\u00020\u0003*\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0001\u001a\u001a\u0010\u0006\u001a\u00020\u0003*\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00012\u0006\u0010\u0007\u001a\u00020\b\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\t", d2 = {"LOG_TAG",
        "", "logMED", "", "", "msg", "logMEE", "ex", "", "camera_release"})
public final class MediaLogKt {
    @NotNull
    public static final String LOG_TAG = "ME-MEDIA";

    public static final void logMED(@NotNull Object caller, @NotNull String msg) {
        Intrinsics.checkParameterIsNotNull(caller, "$receiver");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Log.d("ME-MEDIA", msg);
    }

    public static final void logMEE(@NotNull Object caller, @NotNull String msg) {
        Intrinsics.checkParameterIsNotNull(caller, "$receiver");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Log.e("ME-MEDIA", msg);
    }

    public static final void logMEE(@NotNull Object caller, @NotNull String msg, @NotNull Throwable ex) {
        Intrinsics.checkParameterIsNotNull(caller, "$receiver");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(ex, "ex");
        Log.e("ME-MEDIA", msg, ex);
    }
}
