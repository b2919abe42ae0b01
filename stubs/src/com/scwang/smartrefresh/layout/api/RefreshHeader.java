// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.api.RefreshHeader): the header shown while a refresh runs.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

public interface RefreshHeader {

    /** A refresh started. */
    void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    /** The refresh ended; returns how long (ms) the finished state stays shown. */
    int onFinish(@NonNull RefreshLayout layout, boolean success);
}
