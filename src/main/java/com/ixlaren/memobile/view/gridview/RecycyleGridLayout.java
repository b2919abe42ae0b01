/*
 * Wraps a RecyclerView in a vertical LinearLayout and connects it to a RecycleGridAdapter and a
 * six-column GridLayoutManager at construction. Data and edit-mode calls pass straight through to
 * that adapter. Once setInterceptTouchEvent(true) is called, the layout also takes every touch
 * event before the grid does.
 */
package com.ixlaren.memobile.view.gridview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.List;

public class RecycyleGridLayout extends LinearLayout {
    RecyclerView mRecyclerView;
    RecycleGridAdapter mAdapter;
    GridLayoutManager mGridLayoutManager;
    boolean mInterceptTouchEvent=false;


    public RecycyleGridLayout(Context context) {
        super(context);
        initUI(context);
    }

    public RecycyleGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    /**
     * Both constructors call this, so the recycler, the adapter and the layout manager exist
     * before any public method can use them.
     */
    private void initUI(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        mRecyclerView = new RecyclerView(context);
        mAdapter = new RecycleGridAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        // Six cells per row: for example, 8 entries fill one row and two cells of a second row.
        mGridLayoutManager = new GridLayoutManager(context, 6);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // The grid takes the full width, and its height wraps its content.
        LayoutParams mParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(mRecyclerView, mParams);

    }

    public void setSpaceItemDecoration(RecyclerView.ItemDecoration decoration) {
        // Adds rather than replaces, so calling this twice stacks the offsets of both decorations.
        mRecyclerView.addItemDecoration(decoration);

    }

    public void removeItem(int position) {
        mAdapter.removeItem(position);

    }

    public void changeCanDelete(boolean isCanDeletItem) {
        mAdapter.changeCanDelete(isCanDeletItem);
    }

    public List<AddressItemBean> getDatas() {

        // This is the adapter's own backing list; changing it directly does not notify the grid.
        return mAdapter.getDatas();
    }

    public int getItemCount() {

        return mAdapter.getItemCount();
    }

    public void setDatas(List<AddressItemBean> datas) {
        mAdapter.setDatas(datas);
    }

    public void removeItem(String id) {
        mAdapter.removeItem(id);
    }

    public RecyclerView getRecyclerView() {

        return mRecyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is set, every touch sequence is taken here before the RecyclerView sees
        // it, so cells neither scroll nor get clicks. Otherwise LinearLayout's default decision
        // applies.
        if (mInterceptTouchEvent)
            return true;
        else
            return super.onInterceptTouchEvent(ev);
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        mInterceptTouchEvent = interceptTouchEvent;
    }
}
