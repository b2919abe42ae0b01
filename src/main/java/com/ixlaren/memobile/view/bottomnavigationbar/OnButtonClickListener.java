/*
 * Callback for selecting a bottom-bar button, given its position and tag.
 */
package com.ixlaren.memobile.view.bottomnavigationbar;

/**
 * 底部button点击监听
 */
public interface OnButtonClickListener {
    void onButtonSelect(int position, String tag);
}
