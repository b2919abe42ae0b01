/*
 * Row view for one mail receiver, with a round avatar and a name line. Every constructor path
 * gives it a ripple background. Callers load the avatar into the exposed ImageView and set the
 * name text.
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

public class BaseDetailsReceiverDetailsView extends MailDetailsBaseItemView {

    @BindView(R.id.civ_receiver_head)
    CircleImageView mCIVReceiverHead;
    @BindView(R.id.tv_receiver_mail)
    TextView mTVReceiverName;

    public BaseDetailsReceiverDetailsView(Context context) {
        this(context, null);
    }

    public BaseDetailsReceiverDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here with null attrs and style 0, so the ripple
     * background is applied however the view is built.
     */
    public BaseDetailsReceiverDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(ResourcesUtil.getRippleDrawable(context));
    }

    @Override
    protected int initRootViewById() {
        return R.layout.view_base_details_receiver_details;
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
     * Returns the avatar view itself so that callers can load an image into it.
     */
    public ImageView getReceiverHead() {
        return mCIVReceiverHead;
    }
    /**
     * The text goes into the view with id tv_receiver_mail.
     */
    public void setReceiverName(String name) {
        mTVReceiverName.setText(name);
    }

}
