/*
 * Holder for a whole category drawn as one item: each setData rebuilds a GridLayout of app cells,
 * taking the column count from setItemSpan and the background colour from the view given to
 * setTopBar. Both setters take effect only at the next setData call.
 */
package com.ixlaren.memobile.fragment.appcenter.holder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.appcenter.bean.CategoryH5AppDisplayBean;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;

/**
 * 样式一：整个分类作为一个条目，应用按 itemSpan 列排成网格，底色与顶部栏相同（顶部栏的延续）
 */
public class AppCenterTypeOneHolder extends AppCenterItemBaseHolder<CategoryH5AppDisplayBean> {

    private final TextView mTvTitle;
    private final GridLayout mGrid;
    private int mItemSpan;
    private View mTopBar;

    public AppCenterTypeOneHolder(Context context) {
        super(context, R.layout.item_appcenter_type_one);
        mTvTitle = (TextView) itemView.findViewById(R.id.mTvGroupTitle);
        mGrid = (GridLayout) itemView.findViewById(R.id.mGridApps);
    }

    public void setItemSpan(int itemSpan) {
        mItemSpan = itemSpan;
    }

    public void setTopBar(View topBar) {
        mTopBar = topBar;
    }

    @Override
    public void setData(CategoryH5AppDisplayBean data) {
        mTvTitle.setText(data.getTitle());
        mTvTitle.setVisibility(data.getTitle() == null || data.getTitle().isEmpty() ? View.GONE : View.VISIBLE);
        // The colour is copied only when the top bar's background is a ColorDrawable; any other
        // background leaves the item's own background in place.
        if (mTopBar != null) {
            Drawable background = mTopBar.getBackground();
            if (background instanceof ColorDrawable) {
                itemView.setBackgroundColor(((ColorDrawable) background).getColor());
            }
        }
        // Old cells are removed first because the holder is reused for other categories.
        mGrid.removeAllViews();
        // An item span of 0, or one never set, gives 4 columns; a span of 3 gives 3.
        mGrid.setColumnCount(mItemSpan > 0 ? mItemSpan : 4);
        if (data.getAppList() == null) return;
        for (H5AppDisplayBean app : data.getAppList()) {
            View cell = LayoutInflater.from(mContext).inflate(R.layout.item_appcenter_app, mGrid, false);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Width 0 with column weight 1 makes the columns share the grid width evenly; empty
            // apps still take a blank cell, which keeps the later apps in their columns.
            params.width = 0;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            mGrid.addView(cell, params);
            bindApp(cell, app);
        }
    }
}
