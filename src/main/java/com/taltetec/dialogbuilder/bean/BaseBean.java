/*
 * Item models for a list dialog, each holding a payload plus clickable and selected flags. The
 * constructor sets the type from the subclass's class hash and stores that subclass's view-holder
 * factory under it, so an adapter can map getType to getFactory to build a matching holder.
 */
package com.taltetec.dialogbuilder.bean;

import android.content.Context;
import android.util.SparseArray;

import com.taltetec.dialogbuilder.holder.BaseViewHolder;

public abstract class BaseBean<T> {

    /**
     * View创建工厂缓存，按类型存放
     */
    private static final SparseArray<ViewCreator> factories = new SparseArray<>();

    /**
     * Returns null for a type whose bean subclass has not yet been constructed, since only the
     * constructor fills the table.
     */
    public static ViewCreator getFactory(int type) {
        return factories.get(type);
    }

    /**
     * 类型
     */
    private int type;

    /**
     * 是否可点击
     */
    private boolean clickable = true;

    /**
     * 是否被选中
     */
    private boolean selected = false;

    /**
     * 实际数据
     */
    private T data;

    /**
     * 获取ViewHolder的工厂方法。
     *
     * @return 所属ViewHolder的工厂方法
     */
    abstract ViewCreator createViewCreator();

    BaseBean(T data) {
        this.data = data;
        // All instances of one subclass share one type and one factory entry, which each new
        // instance rewrites.
        type = getClass().hashCode();
        factories.put(type, createViewCreator());
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean mClickable) {
        this.clickable = mClickable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static interface ViewCreator {
        BaseViewHolder create(Context context);
    }

}
