/*
 * Base recycler view holder that keeps its item view with its concrete type V and routes data
 * binding and selection to subclass hooks that receive that typed view.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.holder;

import android.view.View;

import com.ixlaren.memobile.base.BaseRecyclerViewHolder;

/**
 * home base holder
 */

public abstract class HomeBaseHolder<Bean, V extends View> extends BaseRecyclerViewHolder{

    //item view
    private V mItem;

    protected HomeBaseHolder(V itemView) {
        super(itemView);
        mItem = itemView;
    }

    /**
     * Final, so binding always goes through privateSetData.
     */
    public final void setData(Bean bean) {
        privateSetData(mItem, bean);
    }

    public void setSelected(boolean isSelected) {
        privateSetSelected(mItem, isSelected);
    }

    protected abstract void privateSetData(V item, Bean bean);

    protected abstract void privateSetSelected(V item, boolean isSelected);
}
