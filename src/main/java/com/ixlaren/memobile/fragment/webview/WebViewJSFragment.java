/*
 * Concrete web page fragment that builds a WebViewPresenter for itself, ignores tab bar requests,
 * notifies an optional listener when it is detached, and sets the status bar text style each time
 * it becomes visible.
 */
package com.ixlaren.memobile.fragment.webview;

import android.os.Bundle;

public class WebViewJSFragment extends WebViewJSBaseFragment<WebViewPresenter> {

    /**
     * 在onDetach时通知监听者
     */
    public interface DetachListener {
        void onDetach();
    }

    /**
     * Holds at most one listener; a later setOnDetachListener replaces it, and null turns the
     * callback off.
     */
    private DetachListener mDetachListener;

    @Override
    public void showTabBar(boolean b) {
        //do nothing
    }

    @Override
    protected WebViewPresenter initPresenter() {
        return new WebViewPresenter(this);
    }

    public void setOnDetachListener(DetachListener listener) {
        this.mDetachListener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mDetachListener != null) {
            mDetachListener.onDetach();
        }
    }

    //页面可见性变化
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Light text is used when there are no arguments; with arguments but no
            // IS_STATUS_BAR_TEXT_LIGHT key, getBoolean returns false and light text is turned off.
            boolean result = true;
            //解析
            Bundle bundle = getArguments();
            if (bundle != null) {
                result = bundle.getBoolean(IS_STATUS_BAR_TEXT_LIGHT);
            }
            mDelegate.setStatusBarTextLight(result);
        }

    }

}
