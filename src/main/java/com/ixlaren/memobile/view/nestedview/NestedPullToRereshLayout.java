/*
 * Middle layer of the nested view hierarchy: on construction it places a full-size pull-to-refresh
 * layout into the center slot of the root view. Its public methods forward content, the listener
 * and the over-scroll setting to that layout.
 */
package com.ixlaren.memobile.view.nestedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 
 * <p>
 * 
 * 该类中心部布局结构
 * </p>
 * 
 */
public class NestedPullToRereshLayout extends NestedRootView {
	protected PullToRefreshLayout mRefreshLayout;

	public NestedPullToRereshLayout(Context context) {
		super(context);
		initUI(context);

	}

	public NestedPullToRereshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	/**
	 * Runs after the root view's constructor has created the center slot, so centerRootAddView has
	 * a container to add into.
	 */
	private void initUI(Context context) {
		//初始化拉刷新布局
		mRefreshLayout = new PullToRefreshLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		        RelativeLayout.LayoutParams.MATCH_PARENT);

		centerRootAddView(mRefreshLayout, lp);
	}

	/**
	 * 
	 * <p>
	 * 根据参数添加布局
	 * </p>
	 * 
	 * @param view
	 * @param centerLayoutParams
	 */
	public void addPullToRereshContentView(View view, RelativeLayout.LayoutParams centerLayoutParams) {
		// Content goes inside the refresh layout rather than into the center slot, so subclasses
		// place their scroll content as its child.
		mRefreshLayout.addView(view, centerLayoutParams);
	}

    public void setOnRefreshListener(PullToRefreshLayout.OnRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(listener);
    }
	
	/**
	 * <p>
	 * 设置中心容器是否可以拉下或者上推
	 * </p>
	 * 
	 * @param canScrollOver
	 */
    public void setCanScrollOver(boolean canScrollOver) {
        mRefreshLayout.setCanScrollOver(canScrollOver);
    }
}
