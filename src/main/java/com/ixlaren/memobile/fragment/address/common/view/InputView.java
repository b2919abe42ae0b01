/*
 * List row holding an EdittextLayoutView that edits the text stored in an item bean's edit
 * settings. The constructors inflate the layout into this view and bind the field, so
 * mSearchLayout is ready before initData runs. initData copies the saved text and the keyboard
 * flag into the field. It then registers a callback that writes each reported key back into the
 * same settings object, so the bean keeps the latest text.
 */
package com.ixlaren.memobile.fragment.address.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.select.MutiTypeSelectUtils;
import com.ixlaren.memobile.view.edittext.EdittextLayoutView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;

public class InputView extends LinearLayout implements IItemView {

	@BindView(R.id.editlayout)
	EdittextLayoutView mSearchLayout;
	Context mContext;

	public InputView(Context context) {
		super(context);
		initUI(context);
	}

	public InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	private void initUI(Context context) {
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.common_input_view, this,
				true);
		// Binding must follow inflate, since the edit field only exists once the layout is
		// attached.
		ButterKnife.bind(this);
		this.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

	}

	@Override
	public void initSelectUtils(MutiTypeSelectUtils selectUtils) {
	}

	@Override
	public void initData(final AddressItemBean map) {
		mSearchLayout.setText(map.getEidtSettings().getEditContent());
		mSearchLayout
				.setCallback(new EdittextLayoutView.CallbackListener() {
					@Override
					public void onCallback(String key) {
						map.getEidtSettings().setEditContent(key);
					}
				});
		mSearchLayout.setOpenKeybord(map.getEidtSettings().isOpenKeybord());
	}

}
