/*
 * Horizontal RecyclerView that, while scrolling is enabled, reports which child sits first on
 * screen and, after items are added, scrolls toward the new last item. The layout manager reports
 * its largest available width through a listener into mAtMostwidthSize. changeCurrentView uses
 * that width and the first child's width to work out a scroll distance. onLayout and onScrolled
 * share mCurrentView, and onLayout also tracks the adapter's item count to detect growth.
 */
package com.ixlaren.memobile.view.horizontalrecycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向滚动
 */
public class GalleryRecycleView extends RecyclerView {

    private Context context;

    HorizontalRecycleViewManger linearLayoutManager;

    private int itemCount = 0;

    private View mCurrentView;

    /**
     * Largest width reported by the layout manager. It stays 0 until the first report, and
     * changeCurrentView does nothing while it is 0.
     */
    public int mAtMostwidthSize;

    private int itemWith;

    /**
     * Set when the item count grew. It is cleared only once a first child exists, so the jump can
     * wait for a later layout.
     */
    private boolean torefresh = false;

    public GalleryRecycleView(Context context) {
        super(context);
        initUI(context);
    }

    public GalleryRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        this.context = context;

        linearLayoutManager = new HorizontalRecycleViewManger(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
        linearLayoutManager.setAtMostWidthSizeListener(new HorizontalRecycleViewManger.onSizeChangeListener() {
            @Override
            public void change(int atMostwidthSize) {
                mAtMostwidthSize = atMostwidthSize;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // With scrolling off, no listener calls or automatic scrolling happen; with it on, an
        // adapter must already be set.
        if (canScroll) {
            mCurrentView = getChildAt(0);
            if (mItemScrollChangeListener != null) {
                mItemScrollChangeListener.onChange(mCurrentView, getChildPosition(mCurrentView));
            }
            int adapterChildCount = getAdapter().getItemCount();
            if (itemCount != adapterChildCount) {
                if (adapterChildCount > itemCount) {
                    torefresh = true;
                }
            }

            itemCount = adapterChildCount;

            if (torefresh) {
                if (mCurrentView != null) {
                    torefresh = false;
                    // Targets the last item; for example, with 5 items it scrolls with index 4.
                    changeCurrentView(adapterChildCount - 1);
                }
            }

        }
    }

    public void setMarginRight(int width) {
        linearLayoutManager.setMarginRight(width);
    }

    public void changeCurrentView(int index) {
        // Reads the first child's width, so mCurrentView must be set by a layout or scroll pass
        // before this is called. The scroll depends on the space left after index items. With 250
        // px available, 100 px items and index 2, outWith is 50, scrollItemCount is (200 - 250) /
        // 100 = 0, and the scroll is 100 - 50 = 50 px. With index 3, outWith clamps to 0, the
        // count of 0 is raised to 1, and the scroll is 100 px.
        itemWith = mCurrentView.getWidth();
        if (mAtMostwidthSize == 0) {
            return;
        }
        //根据数据的index改变滚动位置显示滚动位置
        int outWith = mAtMostwidthSize - itemWith * index;
        if (outWith < 0) {
            outWith = 0;
        }
        int scrollPixel = itemWith + outWith;
        // If at least a whole item width is still free, no scroll is needed; for example, 300 px
        // available, 100 px items and index 2 give outWith 100 and a scroll of 0.
        if (outWith >= itemWith) {
            scrollPixel = 0;
        } else if (outWith < itemWith) {
            int scrollItemCount = (itemWith * index - mAtMostwidthSize) / itemWith;
            if (outWith == 0 && scrollItemCount == 0) {
                scrollItemCount = 1;
            }
            scrollPixel = itemWith * scrollItemCount;
            if (outWith != 0) {
                scrollPixel += itemWith - outWith;
            }
        }
        scrollBy(scrollPixel, 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
    }


    @Override
    public void onScrolled(int dx, int dy) {
        // The listener fires only when a different child becomes first, not on every scroll step.
        View newView = getChildAt(0);
        if (mItemScrollChangeListener != null && canScroll) {
            if (newView != null) {
                if (newView != mCurrentView) {
                    mCurrentView = newView;
                    mItemScrollChangeListener.onChange(mCurrentView, getChildPosition(mCurrentView));
                }
            }

        }
    }

    /**
     * Off by default; HorizontalGalleryView switches it on.
     */
    private boolean canScroll = false;

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * 当前View显示在第一个位置
     */
    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }

    private OnItemScrollChangeListener mItemScrollChangeListener;

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener mItemScrollChangeListener) {
        this.mItemScrollChangeListener = mItemScrollChangeListener;
    }


}
