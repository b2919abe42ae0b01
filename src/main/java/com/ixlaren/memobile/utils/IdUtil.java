package com.ixlaren.memobile.utils;

import android.view.View;

/**
 * Makes ids no other view has.
 */
public class IdUtil {

    private IdUtil() {
    }

    /**
     * A view id that no other view of the app uses.
     */
    public static int generateOnlyId() {
        return View.generateViewId();
    }
}
