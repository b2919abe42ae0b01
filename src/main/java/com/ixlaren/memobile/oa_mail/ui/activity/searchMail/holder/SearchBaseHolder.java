/*
 * Keeps the item view under its own view type, so subclasses can fill it without casting. setData
 * is final, so every bind goes through privateSetData with the stored view.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail.holder;

import android.view.View;

import com.ixlaren.memobile.base.BaseRecyclerViewHolder;

public abstract class SearchBaseHolder<Bean, V extends View> extends BaseRecyclerViewHolder {

    private V mItem;

    protected SearchBaseHolder(V itemView) {
        super(itemView);
        mItem = itemView;
    }

    public final void setData(Bean b) {
        privateSetData(mItem, b);
    }

    protected abstract void privateSetData(V item, Bean b);

}
