/*
 * Item holder base for a StickyHeaderGridAdapter that keeps its view typed as V; subclasses fill
 * it from a B and show selection state.
 */
package com.ixlaren.memobile.fragment.address.holder;

import android.view.View;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;

public abstract class ShowSelectItemBaseHolder<V extends View, B> extends StickyHeaderGridAdapter.ItemViewHolder {
    V mRealItem;

    ShowSelectItemBaseHolder(V itemView) {
        super(itemView);
        mRealItem = itemView;
    }

    public abstract void setData(B data);

    public abstract void setSelected(boolean isSelected);
}
