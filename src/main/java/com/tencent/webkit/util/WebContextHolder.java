package com.tencent.webkit.util;

import android.view.View;

/**
 * Holds the web view whose context the start-up work uses; view must be set before the task runs.
 */
class WebContextHolder {

    View view;

    WebContextHolder(View view) {
        this.view = view;
    }
}
