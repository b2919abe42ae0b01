package com.ixlaren.memobile.view.listview.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text, icon and font settings for a loading header or footer. MyPullToRefreshListView sets the
 * pull, refreshing and release labels separately for the start (pull-down) and end (pull-up)
 * layouts.
 */
public interface ILoadingLayout {

    /**
     * 设置上拉时的提示文本
     * 
     * @param pullLabel
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * 设置刷新时的提示文本
     * 
     * @param refreshingLabel
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * 设置下拉超过设定范围时的提示文本
     * 
     * @param releaseLabel
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * 设置加载中图标
     * 
     * @param imageDrawable
     */
    public void setLoadingDrawable(Drawable imageDrawable);

    /**
     * 设置文本字体
     * 
     * @param typeface
     */
    public void setTextTypeface(Typeface typeface);

    /**
     * 设置最近更新的显示内部，如传入'最近更新:'
     * 
     * @param label
     *            The label to set
     */
    public void setLastUpdatedLabel(CharSequence label);
}
