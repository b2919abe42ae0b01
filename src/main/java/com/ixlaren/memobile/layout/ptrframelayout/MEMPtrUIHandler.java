package com.ixlaren.memobile.layout.ptrframelayout;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * UI callbacks for each pull to refresh stage: reset, prepare, begin and complete, plus each
 * position change with the current status and indicator.
 */
public interface MEMPtrUIHandler {
    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     *
     * @param frame
     */
    public void onUIReset(MEMPtrFrameLayout frame);

    /**
     * prepare for loading
     *
     * @param frame
     */
    public void onUIRefreshPrepare(MEMPtrFrameLayout frame);

    /**
     * perform refreshing UI
     *
     * @param frame
     */
    public void onUIRefreshBegin(MEMPtrFrameLayout frame);

    /**
     * perform UI after refresh
     *
     * @param frame
     */
    public void onUIRefreshComplete(MEMPtrFrameLayout frame);

    /**
     * perform UI response when changing position
     * @param frame
     * @param isUnderTouch is under touch
     * @param status when action move
     * @param ptrIndicator indicator
     */
    public void onUIPositionChange(MEMPtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
