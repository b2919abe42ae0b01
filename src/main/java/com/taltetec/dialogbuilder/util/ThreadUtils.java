/*
 * Reports whether the calling thread is running the main looper; CircleLoadingView checks this
 * before show and hide.
 */
package com.taltetec.dialogbuilder.util;

import android.os.Looper;

/**
 * 线程工具类
 */
public class ThreadUtils {

    /**
     * 判断当前线程是否为UI线程
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
