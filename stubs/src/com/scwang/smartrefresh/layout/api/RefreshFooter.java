// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.api.RefreshFooter): the footer shown while more is loaded.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

public interface RefreshFooter {

    void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    int onFinish(@NonNull RefreshLayout layout, boolean success);

    /** Returns true when the footer shows the no-more-data state itself. */
    boolean setNoMoreData(boolean noMoreData);
}
