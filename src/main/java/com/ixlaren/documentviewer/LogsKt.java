package com.ixlaren.documentviewer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 2, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0010\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0004\u0010\u0005\"\u0004\b\u0006\u0010\u0007\u00a8\u0006\b", d2 = {"TAG", "", "gDVLogger", "Lcom/ixlaren/documentviewer/DocumentViewLog;", "getGDVLogger", "()Lcom/ixlaren/documentviewer/DocumentViewLog;", "setGDVLogger", "(Lcom/ixlaren/documentviewer/DocumentViewLog;)V", "document_viewer_release"})
public final class LogsKt {
    private static final String TAG = "DocumentViewLog";
    @NotNull
    private static DocumentViewLog gDVLogger = new DocumentViewLog() {
        @Override
        public void v(@NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            DocumentViewLog.DefaultImpls.v(this, message, args);
        }

        @Override
        public void d(@NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            DocumentViewLog.DefaultImpls.d(this, message, args);
        }

        @Override
        public void d(@NotNull Object obj) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            DocumentViewLog.DefaultImpls.d(this, obj);
        }

        @Override
        public void i(@NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            DocumentViewLog.DefaultImpls.i(this, message, args);
        }

        @Override
        public void w(@NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            DocumentViewLog.DefaultImpls.w(this, message, args);
        }

        @Override
        public void w(@NotNull Throwable throwable, @NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(throwable, "throwable");
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            DocumentViewLog.DefaultImpls.w(this, throwable, message, args);
        }

        @Override
        public void e(@NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            DocumentViewLog.DefaultImpls.e(this, message, args);
        }

        @Override
        public void e(@NotNull Throwable throwable, @NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(throwable, "throwable");
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            DocumentViewLog.DefaultImpls.e(this, throwable, message, args);
        }
    };

    @NotNull
    public static final DocumentViewLog getGDVLogger() {
        return gDVLogger;
    }

    public static final void setGDVLogger(@NotNull DocumentViewLog documentViewLog) {
        Intrinsics.checkParameterIsNotNull(documentViewLog, "<set-?>");
        gDVLogger = documentViewLog;
    }
}
