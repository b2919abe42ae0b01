/*
 * Screen layout combining a navigation bar with an InputRecycleView: the constructors inflate
 * fragment_navi_input into this view and bind both children, which callers then reach through the
 * two getters.
 */
package com.ixlaren.memobile.fragment.address.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class NaviInputView extends LinearLayout{
	@BindView(R.id.navigationBar)
	NavigationBar mNavigationBar;
	@BindView(R.id.inputLayout)
	InputRecycleView mInputRecycleView;


	public NaviInputView(Context context) {
		super(context);
		initUI(context);
	}

	public NaviInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}


	private void initUI(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.fragment_navi_input, this, true);
		// Must run after inflate so both fields point at the inflated children.
		ButterKnife.bind(this);
	}

	public NavigationBar getNavigationBar() {
		return mNavigationBar;
	}

	public InputRecycleView getRecycleView() {
		return mInputRecycleView;
	}

}
