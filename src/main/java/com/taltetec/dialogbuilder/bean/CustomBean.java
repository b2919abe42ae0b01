/*
 * Wraps a caller-supplied View as a list item; its factory builds a CustomViewHolder, which moves
 * that same View into its own frame on bind.
 */
package com.taltetec.dialogbuilder.bean;

import android.view.View;

import com.taltetec.dialogbuilder.holder.CustomViewHolder;

/**
 * 自定义View对象
 *
 * @param <T> 数据类型
 */
public class CustomBean<T> extends BaseBean<T> {

    private View customView;

    public CustomBean(View customView, T data) {
        super(data);
        this.customView = customView;
    }

    public View getCustomView() {
        return customView;
    }

    @Override
    ViewCreator createViewCreator() {
        return CustomViewHolder::new;
    }

}
