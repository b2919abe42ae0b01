/*
 * Shows the basic header of a mail detail page: the sender avatar, sender name, send time and
 * receiver names. The setters write the caller's strings into the bound text views unchanged. The
 * fields are filled by the matching _ViewBinding class, so the setters, getSenderHead and the
 * details click listener all need that binding to exist first. Tapping the details text does not
 * open anything here; it only posts a BaseDetailsDialogEvent.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.oa_mail.ui.event.BaseDetailsDialogEvent;
import com.ixlaren.memobile.view.circleimageview.CircleImageView;

/**
 * 邮件详情页 基本详情
 */
public class MailDetailsBaseDetailsView extends MailDetailsBaseItemView {

    @BindView(R.id.tv_details)
    TextView mTVDetails;
    @BindView(R.id.tv_mail_sender_name)
    TextView mTVMailSenderName;
    @BindView(R.id.tv_mail_send_time)
    TextView mTVMailSendTime;
    @BindView(R.id.tv_receiver_name)
    TextView mTVMailReceiverName;
    @BindView(R.id.civ_sender_head)
    CircleImageView mCIVSenderHead;

    public MailDetailsBaseDetailsView(Context context) {
        super(context);
    }

    public MailDetailsBaseDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailDetailsBaseDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initRootViewById() {
        return R.layout.view_mail_details_base_details;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        // The view only posts the event, passing false as the second argument, and leaves showing
        // the details dialog to whoever subscribes to BaseDetailsDialogEvent.
        mTVDetails.setOnClickListener( v -> {
                EventManager.postEvent(new BaseDetailsDialogEvent(), false);
            }
        );
    }

    @Override
    protected void initData() {

    }

    /**
     * Exposed as a plain ImageView so callers can load the avatar without depending on
     * CircleImageView.
     */
    public ImageView getSenderHead(){
        return mCIVSenderHead;
    }

    public void setMailSenderName(String senderName) {
        mTVMailSenderName.setText(senderName);
    }

    /**
     * The text is shown as given, so joining or shortening several receiver names is the caller's
     * job.
     */
    public void setReceiverNameFormat(String receiverName){
        mTVMailReceiverName.setText(receiverName);
    }

    /**
     * Expects an already formatted time string; no date handling happens here.
     */
    public void setSendTimeFormat(String sendTimeFormat){
        mTVMailSendTime.setText(sendTimeFormat);
    }
}
