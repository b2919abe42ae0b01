/*
 * Text view used as one recipient chip that reports selection changes to a single listener. The
 * address token field sets that listener when it inflates the chip and turns each change into a
 * member-selected event carrying the bean.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * desc: 邮件收件人、抄送、密送人布局中AddTextView的子控件布局实现
 */

public class NewMailAddressItemTextView extends AppCompatTextView {

    private OnSelectedChangeListener mSelectedChangeListener;

    public NewMailAddressItemTextView(Context context) {
        super(context);
    }

    public NewMailAddressItemTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMailAddressItemTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The hook that setSelected calls to pass selection down. Here it only notifies the listener;
     * with no listener set, the call does nothing.
     */
    @Override
    protected void dispatchSetSelected(boolean selected) {
        if (mSelectedChangeListener != null) {
            mSelectedChangeListener.onSelectedChange(selected);
        }
    }

    /**
     * 添加选择项状态改变后的监听
     *
     * @param selectedChangeListener 选择项状态改变后的监听事件
     */
    public void setSelectedChangeListener(OnSelectedChangeListener selectedChangeListener) {
        // Only one listener is kept: a later call replaces the earlier one, and null turns
        // notifications off.
        this.mSelectedChangeListener = selectedChangeListener;
    }

    /**
     * 定义选择状态改变后的监听接口
     */
    public interface OnSelectedChangeListener {
        /**
         * 选择状态改变
         *
         * @param selected true：选择状态 false：非选择状态
         */
        void onSelectedChange(boolean selected);
    }
}
