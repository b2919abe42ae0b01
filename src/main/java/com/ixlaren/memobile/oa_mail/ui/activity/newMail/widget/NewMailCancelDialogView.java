/*
 * Confirmation panel shown when a new mail is being cancelled, with a tips line, a cancel button
 * and a confirm button. The layout comes from getLayoutId, and its three TextViews are assigned to
 * the @BindView fields by the companion binding class. The setters only forward text and click
 * listeners to those views, so they must run after binding, or the fields are still null.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;

/**
 * 新邮件的取消提示框
 */
public class NewMailCancelDialogView extends BaseItemView
{

    /**
     * 取消提示View
     */
    @BindView(R.id.tv_cancel_tips)
    TextView mTVCancelTips;

    /**
     * 取消View
     */
    @BindView(R.id.tv_cancel)
    TextView mTVCancel;

    /**
     * 确定
     */
    @BindView(R.id.tv_sure)
    TextView mTVSure;

    public NewMailCancelDialogView(Context context)
    {
        super(context);
    }

    public NewMailCancelDialogView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NewMailCancelDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId()
    {
        // This layout must contain tv_cancel_tips, tv_cancel and tv_sure, because the binding
        // class requires all three ids.
        return R.layout.view_new_mail_cancel_dialog;
    }

    /**
     * 设置取消提示
     *
     * @param cancelTips
     *         取消提示id
     */
    public void setCancelTips(@StringRes int cancelTips)
    {
        // This overload takes a string resource id and resolves it through the TextView, unlike
        // the String overload below.
        mTVCancelTips.setText(cancelTips);
    }

    /**
     * 设置取消提示
     *
     * @param cancelTips
     *         取消提示
     */
    public void setCancelTips(String cancelTips)
    {
        mTVCancelTips.setText(cancelTips);
    }

    /**
     * 设置取消监听
     *
     * @param listener
     *         点击监听
     */
    public void setCancelListener(View.OnClickListener listener)
    {
        // Only the click behaviour is attached here; what cancelling does, such as dismissing the
        // dialog, is left to the caller's listener.
        mTVCancel.setOnClickListener(listener);
    }

    /**
     * 设置确定监听
     *
     * @param listener
     *         点击监听
     */
    public void setSureListener(View.OnClickListener listener)
    {
        mTVSure.setOnClickListener(listener);
    }
}
