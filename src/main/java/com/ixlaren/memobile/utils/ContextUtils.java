/*
 * Returns the current Activity when one is tracked and falls back to the application context, so
 * callers always receive a Context.
 */
package com.ixlaren.memobile.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.pattern.ActivityManager;

public class ContextUtils {

    /**
     * 统一对外提供一个全局 Context
     */
    @NonNull
    public static Context getContext() {
        Context ctx = ActivityManager.get().currentActivity();
        return ctx == null ? CoreApplication.getAppContext() : ctx;
    }

}
