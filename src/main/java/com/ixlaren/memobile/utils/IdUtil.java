package com.ixlaren.memobile.utils;

import android.view.View;

/**
 * Ids for views built in code: each one differs from every other id handed out in this process
 * and from the ids aapt generates.
 */
public class IdUtil {

    private IdUtil() {
    }

    /**
     * A view id no other view of the app has.
     */
    public static int generateOnlyId() {
        return View.generateViewId();
    }
}
