/*
 * Blank spacer row for the address list: initData makes the view full-width, with a height taken
 * from the bound item bean, or from a dimension resource when the bean gives zero. initSelectUtils
 * is empty, so the row has no selection behaviour.
 */
package com.ixlaren.memobile.fragment.address.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseView;
import com.ixlaren.memobile.fragment.address.select.MutiTypeSelectUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;

public class AddressSpaceView extends BaseView implements IItemView {

	public AddressSpaceView(Context context) {
		super(context);
	}

	public AddressSpaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initSelectUtils(MutiTypeSelectUtils selectUtils) {
	}

	@Override
	public void initData(AddressItemBean mBindItemBean) {
		// A non-zero height from the bean wins, so a bean height of 40 gives a row 40 pixels tall.
		if (mBindItemBean.getItemHight() != 0) {
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, mBindItemBean
					.getItemHight()));
		} else {

			int itemhight = (int) ResourcesUtil.getResourcesDimen(getContext(),
					R.dimen.common_space_item_hight);
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, itemhight));
		}
	}
}
