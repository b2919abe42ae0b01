/*
 * Section title for the basic-details list. The view inflates a layout with one text view, and
 * callers set its text from a string resource id.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;

/**
 * 邮件详情基本信息标题
 */
public class BaseDetailsTitleView extends MailDetailsBaseItemView {
    @BindView(R.id.tv_title)
    TextView mTVTitle;

    public BaseDetailsTitleView(Context context) {
        super(context);
    }

    public BaseDetailsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDetailsTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initRootViewById() {
        return R.layout.view_base_details_title_view;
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
     * The id is resolved through TextView.setText(int), so an id with no string resource makes it
     * throw Resources.NotFoundException.
     */
    public void setTitle(@StringRes int titleResId) {
        mTVTitle.setText(titleResId);
    }

}
