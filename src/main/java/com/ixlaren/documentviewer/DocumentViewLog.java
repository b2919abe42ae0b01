package com.ixlaren.documentviewer;

import android.util.Log;

import java.util.Arrays;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0011\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0010\u0003\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001J$\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00032\u0012\u0010\u0005\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00010\u0006\"\u00020\u0001H\u0002J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0001H\u0016J)\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0004\u001a\u00020\u00032\u0012\u0010\u0005\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00010\u0006\"\u00020\u0001H\u0016\u00a2\u0006\u0002\u0010\nJ)\u0010\u000b\u001a\u00020\b2\u0006\u0010\u0004\u001a\u00020\u00032\u0012\u0010\u0005\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00010\u0006\"\u00020\u0001H\u0016\u00a2\u0006\u0002\u0010\nJ1\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u0004\u001a\u00020\u00032\u0012\u0010\u0005\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00010\u0006\"\u00020\u0001H\u0016\u00a2\u0006\u0002\u0010\u000eJ)\u0010\u000f\u001a\u00020\b2\u0006\u0010\u0004\u001a\u00020\u00032\u0012\u0010\u0005\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00010\u0006\"\u00020\u0001H\u0016\u00a2\u0006\u0002\u0010\nJ)\u0010\u0010\u001a\u00020\b2\u0006\u0010\u0004\u001a\u00020\u00032\u0012\u0010\u0005\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00010\u0006\"\u00020\u0001H\u0016\u00a2\u0006\u0002\u0010\nJ)\u0010\u0011\u001a\u00020\b2\u0006\u0010\u0004\u001a\u00020\u00032\u0012\u0010\u0005\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00010\u0006\"\u00020\u0001H\u0016\u00a2\u0006\u0002\u0010\nJ1\u0010\u0011\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u0004\u001a\u00020\u00032\u0012\u0010\u0005\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00010\u0006\"\u00020\u0001H\u0016\u00a2\u0006\u0002\u0010\u000e\u00a8\u0006\u0012", d2 = {"Lcom/ixlaren/documentviewer/DocumentViewLog;", "", "createMessage", "", "message", "args", "", "d", "", "obj", "(Ljava/lang/String;[Ljava/lang/Object;)V", "e", "throwable", "", "(Ljava/lang/Throwable;Ljava/lang/String;[Ljava/lang/Object;)V", "i", "v", "w", "document_viewer_release"})
public interface DocumentViewLog {
    void d(@NotNull Object obj);

    void d(@NotNull String message, @NotNull Object... args);

    void e(@NotNull String message, @NotNull Object... args);

    void e(@NotNull Throwable throwable, @NotNull String message, @NotNull Object... args);

    void i(@NotNull String message, @NotNull Object... args);

    void v(@NotNull String message, @NotNull Object... args);

    void w(@NotNull String message, @NotNull Object... args);

    void w(@NotNull Throwable throwable, @NotNull String message, @NotNull Object... args);

    @Metadata(k = 3, mv = {1, 1, 13}, bv = {1, 0, 3})
    public static final class DefaultImpls {
        // Formats the message only when arguments are given.
        private static String createMessage(DocumentViewLog documentViewLog, String message, Object... args) {
            if (args.length != 0) {
                message = String.format(message, Arrays.copyOf(args, args.length));
                Intrinsics.checkExpressionValueIsNotNull(message, "java.lang.String.format(format, *args)");
            }
            return message;
        }

        public static void v(DocumentViewLog documentViewLog, @NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            Log.v("DocumentViewLog", createMessage(documentViewLog, message, args));
        }

        public static void d(DocumentViewLog documentViewLog, @NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            Log.d("DocumentViewLog", createMessage(documentViewLog, message, args));
        }

        public static void d(DocumentViewLog documentViewLog, @NotNull Object obj) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            Log.d("DocumentViewLog", DVUtilsKt.anyToString(obj));
        }

        public static void i(DocumentViewLog documentViewLog, @NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            Log.i("DocumentViewLog", createMessage(documentViewLog, message, args));
        }

        public static void w(DocumentViewLog documentViewLog, @NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            Log.w("DocumentViewLog", createMessage(documentViewLog, message, args));
        }

        public static void w(DocumentViewLog documentViewLog, @NotNull Throwable throwable, @NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(throwable, "throwable");
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            Log.w("DocumentViewLog", createMessage(documentViewLog, message, args), throwable);
        }

        public static void e(DocumentViewLog documentViewLog, @NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            Log.e("DocumentViewLog", createMessage(documentViewLog, message, args));
        }

        public static void e(DocumentViewLog documentViewLog, @NotNull Throwable throwable, @NotNull String message, @NotNull Object... args) {
            Intrinsics.checkParameterIsNotNull(throwable, "throwable");
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(args, "args");
            Log.e("DocumentViewLog", createMessage(documentViewLog, message, args), throwable);
        }
    }
}
