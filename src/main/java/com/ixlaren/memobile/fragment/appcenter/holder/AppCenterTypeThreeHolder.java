/*
 * Holder for a whole category drawn as a list: each bind clears the row container and adds one
 * inflated row per app, bound through bindApp. Empty apps are skipped rather than left as blank
 * rows, and the title is hidden when it is null or empty.
 */
package com.ixlaren.memobile.fragment.appcenter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.appcenter.bean.CategoryH5AppDisplayBean;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;

/**
 * 样式三：整个分类作为一个条目，应用一行一个（列表）
 */
public class AppCenterTypeThreeHolder extends AppCenterItemBaseHolder<CategoryH5AppDisplayBean> {

    private final TextView mTvTitle;
    private final LinearLayout mLayoutApps;

    public AppCenterTypeThreeHolder(Context context) {
        super(context, R.layout.item_appcenter_type_three);
        mTvTitle = (TextView) itemView.findViewById(R.id.mTvGroupTitle);
        mLayoutApps = (LinearLayout) itemView.findViewById(R.id.mLayoutApps);
    }

    @Override
    public void setData(CategoryH5AppDisplayBean data) {
        mTvTitle.setText(data.getTitle());
        mTvTitle.setVisibility(data.getTitle() == null || data.getTitle().isEmpty() ? View.GONE : View.VISIBLE);
        mLayoutApps.removeAllViews();
        // A null list leaves the category with its title only; the list's elements must be
        // non-null, since each is asked isEmptyApp before it is bound.
        if (data.getAppList() == null) return;
        for (H5AppDisplayBean app : data.getAppList()) {
            if (app.isEmptyApp()) continue;
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_appcenter_app_row, mLayoutApps, false);
            mLayoutApps.addView(row);
            bindApp(row, app);
        }
    }
}
