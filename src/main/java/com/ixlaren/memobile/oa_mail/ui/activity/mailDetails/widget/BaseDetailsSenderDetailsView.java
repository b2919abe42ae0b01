/*
 * Row view for the mail sender, with a round avatar, a name and a mail address. All three
 * constructors end in the one that sets a ripple background. Callers fill the texts through
 * setters and load the avatar into the ImageView returned by getSenderHead.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.circleimageview.CircleImageView;

public class BaseDetailsSenderDetailsView extends MailDetailsBaseItemView {

    @BindView(R.id.civ_sender_head)
    CircleImageView mCIVSenderHead;
    @BindView(R.id.tv_sender_name)
    TextView mTVSenderName;
    @BindView(R.id.tv_sender_mail)
    TextView mTVSenderMail;

    public BaseDetailsSenderDetailsView(Context context) {
        this(context, null);
    }

    public BaseDetailsSenderDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attrs and style 0 down to this one, so every instance
     * gets the ripple background.
     */
    public BaseDetailsSenderDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(ResourcesUtil.getRippleDrawable(context));
    }

    @Override
    protected int initRootViewById() {
        return R.layout.view_base_details_sender_details;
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
     * The avatar view is exposed so that image loading can happen outside this class.
     */
    public ImageView getSenderHead() {
        return mCIVSenderHead;
    }
    public void setSenderName(String name) {
        mTVSenderName.setText(name);
    }
    public void setSenderMail(String mail) {
        mTVSenderMail.setText(mail);
    }

}
