/*
 * Variant of SearchContentView that sets up its RecyclerView directly instead of creating a
 * SectionAdapterHelper. Its initRecycleView override installs a DefaultItemAnimator with change
 * animations off, a single-column StickyHeaderGridLayoutManager and a light gray horizontal
 * divider 0.3dp thick.
 */
package com.ixlaren.memobile.view.searchview;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.AttributeSet;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;

public class SearchContentView2 extends SearchContentView {
    public SearchContentView2(Context context) {
        super(context);
    }

    public SearchContentView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 此处将RecyclerView设置为StickyHeaderGridLayoutManager，不创建SectionAdapterHelper
     */
    @Override
    protected void initRecycleView(Context context) {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // With change animations off, changed items are rebound in place without the default
        // cross-fade.
        animator.setSupportsChangeAnimations(false);
        mRecycleView.setItemAnimator(animator);
        mRecycleView.setLayoutManager(new StickyHeaderGridLayoutManager(1));
        mRecycleView.addItemDecoration(new DefaultDecoration(DefaultDecoration.Orientation.HORIZONTAL,
                ResourcesUtil.getResourcesColor(context, R.color.colorLightGray),
                DensityUtil.dip2pxInt(context, 0.3f)));
    }

    /**
     * Skips the parent's call into the helper, which this class never creates.
     */
    @Override
    public void cleanSection() {
        // do nothing
    }

}
