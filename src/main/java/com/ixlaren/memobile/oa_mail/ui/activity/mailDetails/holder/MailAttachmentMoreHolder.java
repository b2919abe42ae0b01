/*
 * Holder for the more-attachments list that uses a MailAttachmentMoreItemView as its row;
 * onSetData is empty, so binding a MailAttachmentMoreBean changes nothing on the view.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.content.Context;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentmorebean.MailAttachmentMoreBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.MailAttachmentMoreItemView;

/**
 * 邮件详情更多附件的holder
 */

public class MailAttachmentMoreHolder extends MailAttachmentMoreBaseHolder<MailAttachmentMoreItemView, MailAttachmentMoreBean> {

    public MailAttachmentMoreHolder(Context context) {
        super(new MailAttachmentMoreItemView(context));
    }

    @Override
    protected void onSetData(MailAttachmentMoreBean bean) {

    }
}
