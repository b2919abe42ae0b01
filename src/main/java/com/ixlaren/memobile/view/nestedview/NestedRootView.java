/*
 * Vertical LinearLayout split into three RelativeLayout slots stacked top, center and bottom;
 * callers add views to a slot through the matching add method, and only the bottom slot can be
 * cleared. The top and bottom slots wrap their content, while the center slot has weight 1 and so
 * absorbs whatever height the other two leave.
 */
package com.ixlaren.memobile.view.nestedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 
 * <p>
 * 该类提供整体布局，上中下结构
 * </p>
 * 
 */
public class NestedRootView extends LinearLayout {
	private RelativeLayout mTopRootLayout;
	private RelativeLayout mCenterRootLayout;
	private RelativeLayout mBottomRootLayout;

	public NestedRootView(Context context) {
		super(context);
		initUI(context);
	}

	public NestedRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	private void initUI(Context context) {
		// Orientation must be vertical for the center slot's weight to split height rather than
		// width.
		this.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		        RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTopRootLayout = new RelativeLayout(context);
		addView(mTopRootLayout, ll);
		
		ll = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// With weight 1 the center takes the leftover height: in an 800 px view with a 100 px top
		// bar and a 60 px bottom bar, the center gets 640 px.
		ll.weight = 1;
		mCenterRootLayout = new RelativeLayout(context);
		addView(mCenterRootLayout, ll);
		
		ll = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mBottomRootLayout = new RelativeLayout(context);
		addView(mBottomRootLayout, ll);
		
	}

	/**
	 * 
	 * <p>
	 * 为上面的布局添加View
	 * </p>
	 * 
	 * @param view
	 * @param LayoutParams
	 */
	public void topRootAddView(View view, RelativeLayout.LayoutParams LayoutParams) {
		mTopRootLayout.addView(view, LayoutParams);
	}

	/**
	 * 
	 * <p>
	 * 为中间布局添加View
	 * </p>
	 * 
	 * @param view
	 * @param LayoutParams
	 */
	public void centerRootAddView(View view, RelativeLayout.LayoutParams LayoutParams) {
		mCenterRootLayout.addView(view, LayoutParams);
	}

	/**
	 * 
	 * <p>
	 * 为底部布局添加View
	 * </p>
	 * 
	 * @param view
	 * @param LayoutParams
	 */
	public void bottomRootAddView(View view, RelativeLayout.LayoutParams LayoutParams) {
		mBottomRootLayout.addView(view, LayoutParams);
	}

	/**
	 * 
	 * <p>
	 * 移除底部布局所有View
	 * </p>
	 * 
	 */
	public void removeBottomAllView() {
		mBottomRootLayout.removeAllViews();
	}
}
