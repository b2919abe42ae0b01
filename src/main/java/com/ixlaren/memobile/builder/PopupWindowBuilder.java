/*
 * Collects PopupWindow settings through chained setters on a private instance made by create();
 * show() then builds a PopupWindow from them and displays it as a drop-down under the anchor view.
 * Each setter only stores a field, and nothing is checked until show(). show() requires a content
 * view and an anchor; if either is missing it logs an error and returns null. Most unset optional
 * settings keep their Java defaults and are skipped or replaced inside show().
 */
package com.ixlaren.memobile.builder;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹窗建造者，这是一个局部统一的解决方案。
 */

public class PopupWindowBuilder {

    private static final String TAG                = PopupWindowBuilder.class.getSimpleName();

    private int                 mWidth;
    private int                 mHeight;
    private View                mContentView;
    private boolean             mFocusable;
    private boolean             mTouchOutside;
    private Drawable            mBackgroundDrawable;
    private float               mElevation;
    private View                mShowAsDropDown;
    private int                 mAnimationStyle;
    private View.OnTouchListener mTouchInterceptorListener;
    private PopupWindow.OnDismissListener mDismissListener;

    public static PopupWindowBuilder create() {
        return new PopupWindowBuilder();
    }

    private PopupWindowBuilder() {

    }

    /**
     * Zero in either dimension becomes WRAP_CONTENT at show(); any other value, including the
     * negative MATCH_PARENT constant, is passed through unchanged.
     */
    public PopupWindowBuilder setWH(int w, int h) {
        this.mWidth = w;
        this.mHeight = h;
        return this;
    }

    /**
     * 如果没有设置宽高，默认使用WRAP_CONTENT，那么contentView 必须自行设置大小。
     * 设置了宽高那么内容可以不用设置宽和高。
     */
    public PopupWindowBuilder setContentView(View contentView) {
        this.mContentView = contentView;
        return this;
    }

    /**
     * 弹窗是否获取焦点
     */
    public PopupWindowBuilder setFocusable(boolean focusable) {
        this.mFocusable = focusable;
        return this;
    }

    /**
     * 点击外部区域，是否关闭弹窗
     */
    public PopupWindowBuilder setTouchOutside(boolean touch) {
        this.mTouchOutside = touch;
        return this;
    }

    /**
     * 默认为空，为空时不设置背景
     */
    public PopupWindowBuilder setBackground(Drawable background) {
        this.mBackgroundDrawable = background;
        return this;
    }

    /**
     * 仅在API 21及以上且大于0时生效
     */
    public PopupWindowBuilder setElevation(float elevation) {
        this.mElevation = elevation;
        return this;
    }

    /**
     * 弹窗依附显示的View
     */
    public PopupWindowBuilder setShowAsDropDown(View attachTo) {
        this.mShowAsDropDown = attachTo;
        return this;
    }

    /**
     * 动画
     */
    public PopupWindowBuilder setAnimationStyle(@StyleRes int styleId) {
        this.mAnimationStyle = styleId;
        return this;
    }

    public PopupWindowBuilder setTouchInterceptor(View.OnTouchListener onTouchListener) {
        this.mTouchInterceptorListener = onTouchListener;
        return this;
    }

    public PopupWindowBuilder setDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.mDismissListener = onDismissListener;
        return this;
    }

    /**
     * The offsets go to showAsDropDown relative to the anchor. show() writes WRAP_CONTENT back
     * into mWidth and mHeight, so a reused builder keeps that value.
     */
    public PopupWindow show(int offX, int offY) {
        PopupWindow popupWindow = null;
        if (mContentView == null) {
            Log.e(TAG, "显示内容为空");
        } else if (mShowAsDropDown == null) {
            Log.e(TAG, "显示目标为空");

        } else {
            // Example: setWH(0, 300) gives a popup of WRAP_CONTENT width and 300 px height.
            if (mWidth == 0) {
                mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (mHeight == 0) {
                mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // mFocusable defaults to false, so without setFocusable(true) the popup does not take
            // focus.
            popupWindow = new PopupWindow(mContentView, mWidth, mHeight, mFocusable);
            popupWindow.setOutsideTouchable(mTouchOutside);
            if (mBackgroundDrawable != null) {
                popupWindow.setBackgroundDrawable(mBackgroundDrawable);
            }
            // setElevation exists only from API 21. The extra check for a value above zero leaves
            // the platform default in place for unset or non-positive values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mElevation > 0) {
                    popupWindow.setElevation(mElevation);
                }
            }
            if (mAnimationStyle != 0) {
                popupWindow.setAnimationStyle(mAnimationStyle);
            }
            if (mDismissListener != null) {
                popupWindow.setOnDismissListener(mDismissListener);
            }
            // This is set unconditionally, so a null listener is passed through when none was
            // given.
            popupWindow.setTouchInterceptor(mTouchInterceptorListener);
            popupWindow.showAsDropDown(mShowAsDropDown, offX, offY);
        }
        return popupWindow;
    }
}
