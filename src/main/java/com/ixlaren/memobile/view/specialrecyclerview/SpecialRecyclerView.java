/*
 * A RecyclerView that sends taps and long presses on its attached child views to one
 * OnItemListener, and adds scrolling helpers that bring an adapter position to the top edge.
 * onViewAdded and onViewRemoved attach and clear the two shared listeners built in initListener,
 * which turn the tapped view into its ViewHolder. The top-aligning methods need a
 * LinearLayoutManager. When the target is below the visible range, they scroll it into view and
 * set a flag and target position. The scroll listener uses these once the target child is laid
 * out, scrolling by that child's top.
 */
package com.ixlaren.memobile.view.specialrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.ixlaren.memobile.utils.log.VLogger;

public class SpecialRecyclerView extends RecyclerView {

	private OnItemListener mItemClickListener;

	/**
	 * Set by smoothScrollTopToPosition when the target lies below the visible range; mPosition
	 * holds that target until the scroll listener finishes the smooth alignment and clears the
	 * flag.
	 */
	private boolean mMove;
	private int mPosition;
	/**
	 * The same pending pair as mMove and mPosition, but for the instant scrollTopToPosition path,
	 * which the listener finishes with scrollBy.
	 */
	private boolean mScrollMove;
	private int mScrollPosition;

	private View.OnClickListener mClickListener;
	private View.OnLongClickListener mLongClickListener;

	/**
	 * Cached on first use by findFirstLastItemPosition; while it is null the scroll listener does
	 * nothing.
	 */
	private LinearLayoutManager mLinearLayoutManager;

	public SpecialRecyclerView(Context context) {
		this(context, null);
	}

	public SpecialRecyclerView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SpecialRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListener();
	}

	private void initListener() {
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (mMove) {
					if (mLinearLayoutManager != null) {
						// Subtracting the first visible position turns the adapter position into a
						// child index, e.g. target 30 with first visible 25 gives child 5. Out of
						// range means the target is not laid out yet, so the flag stays set for a
						// later scroll event.
						int position = mPosition - mLinearLayoutManager.findFirstVisibleItemPosition();
						if (position >= 0 && position < getChildCount()) {
							View view = getChildAt(position);
							int top = view.getTop();
							// A child's top is its offset from the list's top edge, so scrolling
							// by it aligns the target at the top; clearing the flag stops the
							// scroll events this causes from repeating it.
							smoothScrollBy(0, top);
							mMove = false;
						}
					}
				} else if (mScrollMove) {
					if (mLinearLayoutManager != null) {
						int position = mScrollPosition - mLinearLayoutManager.findFirstVisibleItemPosition();
						if (position >= 0 && position < getChildCount()) {
							View view = getChildAt(position);
							int top = view.getTop();
							scrollBy(0, top);
							mScrollMove = false;
						}
					}
				}
			}
		});


		mClickListener = v -> {
			if (mItemClickListener != null) {
				// getChildViewHolder is asked only for views whose parent is this list.
				if (v.getParent() == SpecialRecyclerView.this) {
					ViewHolder holder = getChildViewHolder(v);
					mItemClickListener.onItemClick(holder);
				}
			}
		};
		mLongClickListener = v -> {
			boolean result = false;
			if (mItemClickListener != null) {
				if (v.getParent() == SpecialRecyclerView.this) {
					ViewHolder holder = getChildViewHolder(v);
					result = mItemClickListener.onItemLongClick(holder);
				}
			}
			// False when no listener is set or the view is not a direct child, so the long press
			// is not reported as consumed.
			return result;
		};

	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// Every child gets the same two listener instances on attach, so item views need no
		// per-holder click wiring; removal clears them again.
		child.setOnClickListener(mClickListener);
		child.setOnLongClickListener(mLongClickListener);
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		child.setOnClickListener(null);
		child.setOnLongClickListener(null);
	}


	/**
	 * Zero when no adapter is set, which makes both bottom-scroll methods do nothing.
	 */
	private int getItemCount() {
		Adapter adapter = getAdapter();
		return adapter == null ? 0 : adapter.getItemCount();
	}

	/** ------------------------------------------------滚动到底部---------------------------------------------------------------*/

	public void smoothScrollToBottom() {
		int count = getItemCount();
		if (count > 0) {
			smoothScrollToPosition(count - 1);
		}
	}

	public void scrollToBottom() {
		int count = getItemCount();
		if (count > 0) {
			scrollToPosition(count - 1);
		}
	}

	/** ------------------------------------------------指定滚动更加便捷---------------------------------------------------------------*/

	private Pair<Integer, Integer> findFirstLastItemPosition() {
		// Logs and returns null when the layout manager is not linear; both callers then return
		// without scrolling.
		if (mLinearLayoutManager == null) {
			LayoutManager layoutManager = getLayoutManager();
			if (!(layoutManager instanceof LinearLayoutManager)) {
				VLogger.e("当前不是linear模式");
				return null;
			}

			mLinearLayoutManager = (LinearLayoutManager) layoutManager;
		}

		int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
		int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

		return new Pair<>(firstItem, lastItem);
	}

	public void smoothScrollTopToPosition(int position) {
		Pair<Integer, Integer> itemPosition = findFirstLastItemPosition();
		if (itemPosition == null) return;

		// Targets at or above the first visible item go straight to the position scroll. Visible
		// targets move by their child's top, e.g. first visible 10 and target 13 use child 3.
		// Targets below the last visible item are scrolled into view and flagged for the listener
		// to finish.
		if (position <= itemPosition.first) {
			smoothScrollToPosition(position);
		} else if (position <= itemPosition.second) {
			int top = getChildAt(position - itemPosition.first).getTop();
			smoothScrollBy(0, top);
		} else {
			smoothScrollToPosition(position);
			mMove = true;
			mPosition = position;
		}
	}

	public void scrollTopToPosition(int position) {
		Pair<Integer, Integer> itemPosition = findFirstLastItemPosition();
		if (itemPosition == null) return;

		// Same three cases as smoothScrollTopToPosition, with instant scrolls and the mScrollMove
		// and mScrollPosition pair.
		if (position <= itemPosition.first) {
			scrollToPosition(position);
		} else if (position <= itemPosition.second) {
			int top = getChildAt(position - itemPosition.first).getTop();
			scrollBy(0, top);
		} else {
			scrollToPosition(position);
			mScrollMove = true;
			mScrollPosition = position;
		}
	}

	/**
	 * -----------------------------------------item监听------------------------------------------------------------------
	 */

	public void setOnItemClickListener(OnItemListener clickListener) {
		mItemClickListener = clickListener;
	}

	/**
	 * Receives the ViewHolder of the tapped child; the boolean from onItemLongClick becomes the
	 * long-click listener's consumed result.
	 */
	public interface OnItemListener {
		void onItemClick(ViewHolder viewHolder);

		boolean onItemLongClick(ViewHolder holder);
	}

}
