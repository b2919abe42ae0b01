/*
 * A recycler view holder for recent-contacts items; it adds nothing to BaseRecyclerViewHolder
 * beyond passing the item view up.
 */
package com.ixlaren.memobile.fragment.recentcontacts.holder;

import android.view.View;

import com.ixlaren.memobile.base.BaseRecyclerViewHolder;

/**
 * 功能：Adapter的holder
 */
public class RecentContactsHolder extends BaseRecyclerViewHolder {
    public RecentContactsHolder(View itemView) {
        super(itemView);
    }
}
