/*
 * List view that builds an InputView for the input view type and hands every other view type to
 * AddressRecycleView's addItemView.
 */
package com.ixlaren.memobile.fragment.address.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixlaren.memobile.view.item.IItemView;

public class InputRecycleView extends AddressRecycleView {
	public InputRecycleView(Context context) {
		super(context);
	}

	public InputRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public View addItemView(int viewType) {
		if (viewType == IItemView.ViewTypeEnum.INPUT_VIEW.value()) {
			View inputView = new InputView(getContext());
			return inputView;
		} else {
			// Other types fall through, so the base list still creates its usual rows.
			return super.addItemView(viewType);
		}
	}

}
