// Stand-in for StickyHeaderGrid (com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager): a grid whose section headers take a whole row (headers do not stick).
package com.codewaves.stickyheadergrid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Unlike here, the library's layout manager keeps the current section's header pinned at the top
 * while that section's items scroll beneath it.
 */
public class StickyHeaderGridLayoutManager extends GridLayoutManager {

    private RecyclerView.Adapter mAdapter;

    public StickyHeaderGridLayoutManager(int spanCount) {
        super((Context) null, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter instanceof StickyHeaderGridAdapter
                        && ((StickyHeaderGridAdapter) mAdapter).isSectionHeader(position)) {
                    return getSpanCount();
                }
                return 1;
            }
        });
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mAdapter = view.getAdapter();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        mAdapter = newAdapter;
    }

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
