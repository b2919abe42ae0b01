/*
 * Category title view that inflates its layout into itself and, from construction, carries
 * StickyHeaderGridLayoutManager.LayoutParams, full width and wrapping its height, for use as a
 * sticky header in the grid.
 */
package com.ixlaren.memobile.fragment.appcenter.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.ixlaren.memobile.R;

/**
 * 应用中心的分组标题（默认样式的分类名）
 */
public class AppCenterGroupHeaderView extends FrameLayout {

    private TextView mTvTitle;

    public AppCenterGroupHeaderView(Context context) {
        this(context, null);
    }

    public AppCenterGroupHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_appcenter_group_header, this, true);
        mTvTitle = (TextView) findViewById(R.id.mTvGroupTitle);
        setLayoutParams(new StickyHeaderGridLayoutManager.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null title leaves the TextView empty.
     */
    public void setGroupTitle(@Nullable String title) {
        mTvTitle.setText(title);
    }
}
