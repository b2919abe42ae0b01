/*
 * Empty-state view for the mail screens: it inflates view_oa_mail_empty, lets ButterKnife bind the
 * tip TextView, and exposes setters that replace the tip text with a string resource or a plain
 * string. Its init hooks do nothing.
 */
package com.ixlaren.memobile.oa_mail.ui.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;

/**
 * 邮件为空的时候显示的
 */
public class OAMailEmptyView extends BaseRelativeLayout {
    /**
     * Left non-private so that the binding class in this package can assign it; it is set back to
     * null on unbind.
     */
    @BindView(R.id.tv_empty_tips)
    TextView mTVEmptyTips;

    public OAMailEmptyView(final Context context) {
        super(context);
    }

    public OAMailEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OAMailEmptyView(final Context context, final AttributeSet attrs,
                           final int defaultStyleId) {
        super(context, attrs, defaultStyleId);
    }

    @Override
    protected int initRootViewById() {
        // Because this id is nonzero, the base constructor takes the inflation path.
        return R.layout.view_oa_mail_empty;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 设置空白提示文本
     */
    public void setEmptyTips(@StringRes int resId) {
        mTVEmptyTips.setText(resId);
    }

    /**
     * 设置空白提示文本
     */
    public void setEmptyTips(String emptyTips) {
        mTVEmptyTips.setText(emptyTips);
    }
}
