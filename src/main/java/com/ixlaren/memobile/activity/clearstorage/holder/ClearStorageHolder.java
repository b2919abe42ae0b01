/*
 * Wraps a ClearStorageItemView as a RecyclerView holder and hands it unchanged to
 * BaseRecyclerViewHolder.
 */
package com.ixlaren.memobile.activity.clearstorage.holder;

import com.ixlaren.memobile.base.BaseRecyclerViewHolder;
import com.ixlaren.memobile.view.clearstorageitemview.ClearStorageItemView;

/**
 * 清理空间-holder
 */

public class ClearStorageHolder extends BaseRecyclerViewHolder {

    public ClearStorageHolder(ClearStorageItemView itemView) {
        super(itemView);
    }
}
