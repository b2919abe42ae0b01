/*
 * ViewHolder base that keeps its item view's concrete type V, so getItemView returns it without
 * casts at call sites.
 */
package com.ixlaren.memobile.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * desc  : 统一的RecyclerView的ViewHolder的基类
 */
public abstract class BaseHolder<V extends View> extends RecyclerView.ViewHolder {

    public BaseHolder(V itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public V getItemView() {
        return (V) itemView;
    }
}
