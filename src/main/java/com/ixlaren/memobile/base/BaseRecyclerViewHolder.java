package com.ixlaren.memobile.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A ViewHolder for adapters whose item view is a whole custom view; the view is handed back
 * through {@link #getItemView()}.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }
}
