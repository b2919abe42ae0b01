/*
 * Callback pair around a view size change that passes the new and old width and height.
 */
package com.ixlaren.memobile.view.refreshrecyclerview.listener;

/**
 * 视图大小变化监听器.
 */

public interface OnSizeChangeListener {

    void beforeSizeChange(int w, int h, int oldw, int oldh);

    void afterSizeChange(int w, int h, int oldw, int oldh);
}
