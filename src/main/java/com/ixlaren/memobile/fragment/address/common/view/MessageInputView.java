/*
 * Composite view that inflates the message input layout into itself, binds its edit field and
 * navigation bar, and exposes both through getters so callers can configure them. It adds no
 * behaviour of its own; the getters return the views bound during construction.
 */
package com.ixlaren.memobile.fragment.address.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.edittext.EdittextLayoutView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class MessageInputView extends LinearLayout {
	@BindView(R.id.editlayout)
	EdittextLayoutView mSearchLayout;
	@BindView(R.id.navigationBar)
	NavigationBar mNavigationBar;

	public MessageInputView(Context context) {
		super(context);
		initUI(context);
	}

	public MessageInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	Context mContext;

	private void initUI(Context context) {
		this.mContext = context;
		LayoutInflater.from(context).inflate(
				R.layout.common_messageinput_base, this, true);
		// Bind after inflating, or the getters would return null.
		ButterKnife.bind(this);
	}

	/**
	 * @return the mNavigationBar
	 */
	public NavigationBar getNavigationBar() {
		return mNavigationBar;
	}

	/**
	 * @return the mSearchLayout
	 */
	public EdittextLayoutView getSearchLayout() {
		return mSearchLayout;
	}

}
