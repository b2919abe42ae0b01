/*
 * Reports whether the caller is running on the main looper's thread.
 */
package com.ixlaren.memobile.utils;

import android.os.Looper;

public class UIThreadUtil {

    public static boolean isInUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
