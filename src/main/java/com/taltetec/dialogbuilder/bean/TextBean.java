/*
 * Text item model holding a title and optional color, size and selection icon; TextViewHolder
 * applies each style value only when it is set.
 */
package com.taltetec.dialogbuilder.bean;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.taltetec.dialogbuilder.holder.TextViewHolder;
import com.taltetec.dialogbuilder.util.ResourceUtils;

/**
 * 文本对象
 *
 * @param <T> 数据类型
 */
public class TextBean<T> extends BaseBean<T> {

    /**
     * 标题
     */
    private String title;

    /**
     * 文字颜色
     */
    @ColorInt
    private int textColor;

    /**
     * 文字大小
     */
    private int textSize;

    /**
     * 选中Icon资源id
     */
    @DrawableRes
    private int selectResId;

    /**
     * The payload is null here, and color and size stay 0, so the bound row keeps its default text
     * style.
     */
    public TextBean(String mTitle) {
        super(null);
        this.title = mTitle;
    }

    public TextBean(String mTitle, T data) {
        super(data);
        this.title = mTitle;
    }

    public TextBean(String mTitle, @ColorInt int mTextColor, int mTextSize, T data) {
        super(data);
        this.title = mTitle;
        this.textColor = mTextColor;
        this.textSize = mTextSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    /**
     * Resolves the resource to a color value at call time, giving textColor the same kind of value
     * that setTextColor takes.
     */
    public void setTextColorRes(Context context, @ColorRes int colorRes) {
        this.textColor = ResourceUtils.getColorCompat(context, colorRes);
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Only values above 0 are applied; TextViewHolder passes them to TextView.setTextSize, which
     * reads them as sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getSelectResId() {
        return selectResId;
    }

    /**
     * A value of 0 leaves the row's icon as it is when bound.
     */
    public void setSelectResId(@DrawableRes int selectResId) {
        this.selectResId = selectResId;
    }

    @Override
    ViewCreator createViewCreator() {
        return TextViewHolder::new;
    }

}
