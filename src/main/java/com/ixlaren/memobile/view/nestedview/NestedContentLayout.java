/*
 * Builds the content part of the nested layout: a scroll view filling the refresh area holds a
 * vertical LinearLayout, and callers add their views into that inner list. The superclass
 * constructors run first, so the refresh layout already exists when init inserts the scroll view.
 * setMode then sets the pull direction and inflates the matching header or footer view.
 */
package com.ixlaren.memobile.view.nestedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixlaren.memobile.R;

import space.sye.z.library.manager.RecyclerMode;

/**
 * 
 * <p>
 * 该类内容布局结构
 * </p>
 * 
 */
public class NestedContentLayout extends NestedPullToRereshLayout {
	private LinearLayout mContentLayout;
	protected PullableScrollView mNestedScrollView;
	private Context mContext;

	public NestedContentLayout(Context context) {
		super(context);
		// Must be set before init, which builds its views from this context.
		mContext = context;
		init();
	}

	public NestedContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		//初始化拉刷新的内容
		mNestedScrollView = new PullableScrollView(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Makes the scroll view stretch its child to at least the viewport height, so short
		// content still fills the pull area.
		mNestedScrollView.setFillViewport(true);
		mContentLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		        RelativeLayout.LayoutParams.MATCH_PARENT);
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		mNestedScrollView.addView(mContentLayout, ll);
		// Works only because the superclass constructor has already created mRefreshLayout.
		addPullToRereshContentView(mNestedScrollView, lp);

		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		        RelativeLayout.LayoutParams.WRAP_CONTENT);
	}
	
    /**
     * <p>
     * 设置该View模式（下拉或上拉）<br>
     * 并根据模式添加对应的刷新布局。
     * </p>
     * 
     * @param mode <code>TOP</code>
     * <p>
     * 顶部拉下
     * </p>
     * <code>BOTTOM</code>
     * <p>
     * 向上拉
     * </p>
     */
    public void setMode(RecyclerMode mode) {
        // The mode is forwarded first. TOP inflates a header and BOTTOM a footer; any other value
        // adds neither.
        mRefreshLayout.setMode(mode);
        this.setCanScrollOver(true);
        if (mode == RecyclerMode.TOP) {
            View head = LayoutInflater.from(mContext).inflate(R.layout.view_refresh_head, null);
            mRefreshLayout.addTopRefreshView(head);
        }
        if (mode == RecyclerMode.BOTTOM) {
            View head = LayoutInflater.from(mContext).inflate(R.layout.view_load_more, null);
            mRefreshLayout.addBottomRefreshView(head);
        }
    }

	public void addContentView(View view, LinearLayout.LayoutParams layoutParams) {
		mContentLayout.addView(view, layoutParams);
	}

	public ScrollListenerView getNestedScrollView() {
		return null;
	}
}
