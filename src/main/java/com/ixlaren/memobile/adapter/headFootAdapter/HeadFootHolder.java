/*
 * Holder base shared by heads, foots and items. The adapter stamps each holder with its category
 * bits when it is created and reads them back when binding, while item holders also carry their
 * stripped item type.
 */
package com.ixlaren.memobile.adapter.headFootAdapter;

import android.view.View;

import com.ixlaren.memobile.base.BaseHolder;

/**
 * 头部、脚部及Item共用的ViewHolder基类
 */
public abstract class HeadFootHolder<V extends View> extends BaseHolder<V> {

    /**
     * Category bits 0, HEAD or FOOT. It is package-private, so only adapter code sets it.
     */
    private int mFatherViewType;
    /**
     * Item的具体类型（去掉类别位后的ViewType）
     */
    private int mViewType;

    int getFatherViewType() {
        return mFatherViewType;
    }

    void setFatherViewType(int fatherViewType) {
        mFatherViewType = fatherViewType;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public HeadFootHolder(V v) {
        super(v);
    }
}
