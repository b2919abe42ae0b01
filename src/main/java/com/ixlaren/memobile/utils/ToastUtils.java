/*
 * Shows toasts through one shared Toast built from the application context, so each new message
 * replaces the text and duration of the previous one instead of queueing another. Calls from any
 * thread are routed to the main thread. Every public method checks the isShow switch first, and
 * avoidToShowToast flips that switch.
 */
package com.ixlaren.memobile.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixlaren.memobile.base.CoreApplication;

/**
 * Toast统一管理类
 */
@SuppressWarnings("unused")
public class ToastUtils {

    private ToastUtils() {
        /* Cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Created lazily and then reused; it is touched only inside the runnable, which always runs on
     * the main thread.
     */
    private static Toast mToast;

    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static boolean isShow = true;

    private static void showMsg(final CharSequence msg, final int duration) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(CoreApplication.getAppContext(), msg, duration);
                } else {
                    mToast.setText(msg);
                    mToast.setDuration(duration);
                }

                mToast.show();
            }
        };

        // Runs at once on the main thread so toasts appear in call order; other threads post the
        // runnable to the main looper.
        if (isMainThread()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    public static void showShort(CharSequence message) {
        if (isShow) {
            showMsg(message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * message is a string resource id resolved through the given context; in the overloads that
     * take format, those args fill its placeholders.
     */
    public static void showShort(Context context, int message) {
        if (isShow) {
            showMsg(context.getResources().getString(message), Toast.LENGTH_SHORT);
        }
    }

    public static void showShort(Context context, int message, Object... format) {
        if (isShow) {
            showMsg(context.getResources().getString(message, format), Toast.LENGTH_SHORT);
        }
    }

    public static void showLong(CharSequence message) {
        if (isShow) {
            showMsg(message, Toast.LENGTH_LONG);
        }
    }

    public static void showLong(Context context, int message) {
        if (isShow) {
            showMsg(context.getResources().getString(message), Toast.LENGTH_LONG);
        }
    }

    public static void showLong(Context context, int message, Object... format) {
        if (isShow) {
            showMsg(context.getResources().getString(message, format), Toast.LENGTH_LONG);
        }
    }

    public static void show(CharSequence message, int duration) {
        if (isShow) {
            showMsg(message, duration);
        }
    }

    public static void show(Context context, int message, int duration) {
        if (isShow) {
            showMsg(context.getResources().getString(message), duration);
        }
    }

    /**
     * ToastUtils的显示控制开关
     */
    public static void avoidToShowToast(boolean avoid) {
        // Inverts the argument: passing true disables all later toasts.
        isShow = !avoid;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
