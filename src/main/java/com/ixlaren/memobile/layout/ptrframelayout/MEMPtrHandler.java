package com.ixlaren.memobile.layout.ptrframelayout;

import android.view.View;

/**
 * Callbacks a MEMPtrFrameLayout uses to ask whether a pull to refresh may start, and to start it.
 */
public interface MEMPtrHandler {

    /**
     * Check can do refresh or not.
     * 检测，是不是可以刷新了，通常是滚动到顶部的时候则检测可以刷新
     *
     * @param frame
     * @param content
     * @param header
     * @return
     */
    public boolean checkCanDoRefresh(final MEMPtrFrameLayout frame, final View content, final View header);

    /**
     * When refresh begin
     *
     * @param frame
     */
    public void onRefreshBegin(final MEMPtrFrameLayout frame);
}
