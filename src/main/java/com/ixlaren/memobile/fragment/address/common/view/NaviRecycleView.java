/*
 * Screen view pairing a navigation bar with an AddressRecycleView, scrolling the list so the
 * focused row stays visible above the soft keyboard. It registers itself as the listener of a
 * SoftKeyBoardSatusView. Once initScreenHeight has supplied the screen height, keyBoardVisable
 * scrolls the list up by the part the keyboard would cover, and keyBoardInvisable scrolls back by
 * that stored amount. The other methods forward section and item updates to the list's section
 * adapter helper.
 */
package com.ixlaren.memobile.fragment.address.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.special.SoftKeyBoardSatusView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import java.util.List;

public class NaviRecycleView extends LinearLayout implements SoftKeyBoardSatusView.SoftkeyBoardListener {

	@BindView(R.id.recycleView)
	public AddressRecycleView mRecyclerView;
	@BindView(R.id.layoutInfo)
	LinearLayout mInfoLayout;
	@BindView(R.id.navigationBar)
	public NavigationBar mNBarNavigation;
	@BindView(R.id.statusView)
	SoftKeyBoardSatusView satusView;

	Context mContext;
	public NaviRecycleView(Context context) {
		super(context);
		initUI(context);
	}

	public NaviRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	/**
	 * Last upward scroll applied for the keyboard, kept so the hide event can undo it.
	 */
	int scroll_dx = 0;
	/**
	 * Keyboard handling stays off until initScreenHeight is called.
	 */
	private boolean pListenKeyBoard = false;
	int mScreenHeight;

	private void initUI(Context context) {
		this.mContext = context;
		LayoutInflater.from(context).inflate(
				R.layout.common_navi_recycleview, this, true);
		ButterKnife.bind(this);
		satusView.setSoftKeyBoardListener(this);

	}

	public void initScreenHeight(int height) {
		pListenKeyBoard = true;
		mScreenHeight = height;

	}

	/**
	 * @return the mRecyclerView
	 */
	public AddressRecycleView getRecyclerView() {
		return mRecyclerView;
	}

	public NavigationBar getNBarNavigation() {
		return mNBarNavigation;
	}

	@Override
	public void keyBoardStatus(int softHight, int move, int oldSoftHight, int oldkeybordHight) {

	}

	@Override
	public void keyBoardVisable(int move) {
		// A row in the list must hold focus here. With none, the layout manager returns null for
		// the focused child and nothing is scrolled.
		if (pListenKeyBoard) {
			int[] out = new int[2];
			mRecyclerView.getLocationOnScreen(out);
			// bottom edge of the focused item, relative to the list
			View focused = mRecyclerView.getRefreshRecyclerView().getRecyclerView().getLayoutManager().getFocusedChild();
			if (focused == null) {
				scroll_dx = 0;
				return;
			}
			int clickbuttonFocus = (int) focused.getY() + focused.getHeight();
			// Space between the row's bottom and the screen bottom: a screen of 1920, a list top
			// of 200 and a row bottom of 1400 give 320.
			int ftmp = mScreenHeight - out[1] - clickbuttonFocus;
			// Scroll only the part the keyboard covers beyond that space: with 320 free and a move
			// of 800 the list scrolls 480, and if the free space exceeds the move nothing scrolls.
			scroll_dx =ftmp >move?0:(move - ftmp);
			mRecyclerView.scrollBy(0, scroll_dx);
		}
	}

	@Override
	public void keyBoardInvisable(int move) {
		if (pListenKeyBoard) {
			// Reverses the scroll applied when the keyboard appeared.
			mRecyclerView.scrollBy(0, -scroll_dx);
		}
	}

	public void updateSection(Section mNextSection) {
		mRecyclerView.updateSection(mNextSection);
	}

	public List<AddressItemBean> getdataList() {
		List<AddressItemBean> maps = mRecyclerView.getSectionAdapterHelper().getDataArrayList();
		return maps;
	}

	public AddressItemBean getItem(String section, String id) {
		AddressItemBean mItemMap = mRecyclerView.getSectionAdapterHelper().getItem(section, id);
		return mItemMap;
	}

	public void updateItem(AddressItemBean mItem) {
		// The item's own section picks where the update goes.
		mRecyclerView.getSectionAdapterHelper().updateItem(mItem.getSection(), mItem);
	}
}
