/*
 * A ViewPager whose swiping can be switched off: while the flag is false, both touch hooks return
 * false without handing the event to ViewPager, so drags neither start nor continue a page change;
 * setCurrentItem is not overridden and still moves pages.
 */
package com.ixlaren.memobile.activity.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the home tabs; swiping between tabs can be turned off (HomeContract.IHomeView#setVPScroll).
 */
public class HomeViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes like a plain ViewPager until setScrollable(false) is
     * called.
     */
    private boolean mScrollable = true;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }
}
