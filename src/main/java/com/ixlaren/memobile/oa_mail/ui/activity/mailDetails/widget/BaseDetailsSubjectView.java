/*
 * Header block showing a mail's subject and send time. It only inflates its layout, and callers
 * set both texts as already-formatted strings. Unlike the sender and receiver rows, its
 * constructors add no ripple background.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;

public class BaseDetailsSubjectView extends MailDetailsBaseItemView {

    @BindView(R.id.tv_subject)
    TextView mTVSubject;
    @BindView(R.id.tv_send_time)
    TextView mTVSendTime;

    public BaseDetailsSubjectView(Context context) {
        super(context);
    }

    public BaseDetailsSubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDetailsSubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initRootViewById() {
        return R.layout.view_base_details_subject;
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

    public void setSubject(String subject) {
        mTVSubject.setText(subject);
    }

    /**
     * The time is shown exactly as passed in; no formatting or parsing happens here.
     */
    public void setSendTime(String sendTime) {
        mTVSendTime.setText(sendTime);
    }
}
