/*
 * A confirm-or-cancel prompt with a tip line and two buttons. The text and both click actions are
 * supplied by the caller. The view itself never dismisses a dialog or performs an action; each
 * listener decides what a tap does.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;

/**
 * 确认取消 dialog.
 */
public class MailDetailsSureDialogView extends BaseItemView {
    @BindView(R.id.tv_cancel_tips)
    TextView mTVCancelTips;

    @BindView(R.id.tv_cancel)
    TextView mTVCancel;
    @BindView(R.id.tv_sure)
    TextView mTVSure;

    public MailDetailsSureDialogView(Context context) {
        super(context);
    }

    public MailDetailsSureDialogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MailDetailsSureDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Uses the view_new_mail_cancel_dialog layout, which must provide the three ids bound in
        // the _ViewBinding class.
        return R.layout.view_new_mail_cancel_dialog;
    }

    /**
     * 取消提示的设置.
     */
    public void setCancelTips(@StringRes int resId) {
        // A resource id is resolved to text by the TextView, so resId must point to a string
        // resource.
        mTVCancelTips.setText(resId);
    }

    /**
     * 取消提示的设置
     */
    public void setCancelTips(String cancelTips) {
        // The string overload shows the text exactly as given, for tips built at run time.
        mTVCancelTips.setText(cancelTips);
    }

    /**
     * 取消点击事件处理.
     */
    public void setCancelListener(OnClickListener listener) {
        // A second call replaces the earlier listener, because each button keeps only one click
        // listener.
        mTVCancel.setOnClickListener(listener);
    }

    /**
     * 确认点击事件处理.
     */
    public void setSureListener(OnClickListener listener) {
        // Like the cancel button, the sure button only runs the given listener and does not
        // dismiss anything itself.
        mTVSure.setOnClickListener(listener);
    }
}
