/*
 * Base for the picker's row holders: it keeps the item view under its concrete type V so
 * subclasses use it without casting, requires a bind for each bean, and offers empty attach and
 * detach hooks the adapter calls.
 */
package com.taltetec.imagepickerlib.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltetec.imagepickerlib.model.SelectedImageBean;

public abstract class BaseViewHolder<V extends View, B extends SelectedImageBean>
        extends RecyclerView.ViewHolder {

    protected final V view;

    public BaseViewHolder(V itemView) {
        super(itemView);
        this.view = itemView;
    }

    /**
     * 绑定数据
     */
    public abstract void bind(B bean);

    /**
     * 当被添加到窗口时调用
     */
    public void onAttached() {
    }

    /**
     * 当被从窗口移除时调用
     */
    public void onDetached() {
    }
}
