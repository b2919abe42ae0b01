/*
 * ScrollView that reports a finished drag to a listener. A downward release whose press began at
 * scroll offset 0 fires onScrollTop. An upward or zero-distance release near the end of the
 * content fires onScrollBottom. An optional refresh-area height shortens the content end, both for
 * the bottom test and for the offset passed to onScrollChanged.
 */
package com.ixlaren.memobile.view.nestedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollListenerView extends ScrollView {
	private ScrollListener listener;
	/**
	 * 判断是否下拉状态时候手指是否从顶部放下去
	 */
	private boolean mDownIsTop=false;
	private boolean mIsListenerBottom = true;
	
	private int mRefreshLayoutHight=0;

	public ScrollListenerView(Context context) {
		super(context);
	}

	public ScrollListenerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private float mDownY;

	/**
	 * 手指抬起时判断是否到达顶部或底部并通知监听
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY=ev.getY();
			// Recorded at press time, so a release counts as a pull from the top only if the
			// gesture started there.
			mDownIsTop=getScrollY()==0;
		    break;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				float currentY = ev.getY();
				// A positive delta means the finger moved down; a zero delta falls into the else
				// branch and is treated like an upward drag.
				if (currentY-mDownY>0) {
					
					if (mDownIsTop) {
						listener.onScrollTop();
					}
				}
				else {
					
					int size = getScrollY();
					int hight = getHeight();
					int contentHight = getChildAt(0).getMeasuredHeight();
                    if (mIsListenerBottom) {
                        if (mRefreshLayoutHight == 0) {
                            // Without a refresh height only an exact match counts: with content
                            // 1200 and height 800, scrollY 400 fires and 399 does not.
                            if (contentHight == size + hight) {
                                listener.onScrollBottom();
                            }
                        }
                        else {
                            // With a refresh height of 100, content 1200 and height 800, any
                            // scrollY from 300 fires, because the last 100 px are refresh area.
                            int contentLimitHight = contentHight - mRefreshLayoutHight;
                            if (contentLimitHight <= size + hight) {
                                listener.onScrollBottom();
                            }
                        }
                    }
					
				}
				mDownIsTop=false;
			}
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
        if (mIsListenerBottom) {
            int contentHight = getChildAt(0).getMeasuredHeight();
            int contentLimitHight = contentHight - mRefreshLayoutHight;
            // Caps only the value handed to super, at content height minus refresh height;
            // getScrollY itself is unchanged.
            if (t >= contentLimitHight) {
                t = contentLimitHight;
            }
        }
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	/**
	 * <p>
	 * 是否监听底部
	 * </p>
	 * @param isListenerBottom
	 */
	public void setIsListenerBottom(boolean isListenerBottom) {
		mIsListenerBottom=isListenerBottom;
	}
	
	public void setOnScrollListener(ScrollListener listener) {
		this.listener = listener;
	}
	
	/**
	 * <p>
	 * 设置刷新布局的高度
	 * </p>
	 * @param refreshLayoutHight
	 */
	public void setRefreshLayoutHight(int refreshLayoutHight) {
		mRefreshLayoutHight=refreshLayoutHight;
	}

	public static interface ScrollListener {
		void onScrollTop();

		void onScrollBottom();
	}
}
