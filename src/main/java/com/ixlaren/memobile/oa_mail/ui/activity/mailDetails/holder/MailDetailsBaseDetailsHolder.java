/*
 * Sectioning-adapter header holder for the mail's basic details: fillContent writes the sender
 * name and the formatted send date, builds the receiver line from the send_to string resource and
 * loads the sender's head image by name.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.content.Context;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsBaseDetailsBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.MailDetailsBaseDetailsView;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

/**
 * 邮件详情基本信息的holder
 */

public class MailDetailsBaseDetailsHolder extends MailDetailsHeaderHolder<MailDetailsBaseDetailsView, MailDetailsBaseDetailsBean> {

    public MailDetailsBaseDetailsHolder(Context context) {
        super(new MailDetailsBaseDetailsView(context));
    }

    @Override
    public void fillContent(MailDetailsBaseDetailsBean bean) {
        String senderName = bean.getSenderName();
        mRealItemView.setMailSenderName(senderName);
        mRealItemView.setSendTimeFormat(bean.getSendDateFormat());

        Context context = mRealItemView.getContext();
        String receiverName = bean.getReceiverName();
        // The receiver name becomes the format argument of the send_to resource, so the view gets
        // a localized line rather than the bare name.
        String receiverNameFormat = context.getString(R.string.send_to, receiverName);
        mRealItemView.setReceiverNameFormat(receiverNameFormat);
        // The head image is keyed by the sender name and the user chat-type code, with the second
        // argument left empty.
        ImageManager.get().loadHeadImg(mRealItemView.getSenderHead()
                , ""
                , senderName
                , ChatType.USER.getCode());
    }


}
