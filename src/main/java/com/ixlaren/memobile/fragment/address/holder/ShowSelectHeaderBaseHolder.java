/*
 * Header holder base that keeps its view typed as V, so subclasses skip casts; each subclass fills
 * it from a B in setData.
 */
package com.ixlaren.memobile.fragment.address.holder;

import android.view.View;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;

public abstract class ShowSelectHeaderBaseHolder<V extends View, B> extends StickyHeaderGridAdapter.HeaderViewHolder {
    V mRealView;

    ShowSelectHeaderBaseHolder(V itemView) {
        super(itemView);
        mRealView = itemView;
    }

    public abstract void setData(B data);
}
