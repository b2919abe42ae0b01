/*
 * Wraps one MailAttachmentMoreType as an entry in the attachment action list. The title is not
 * stored; each call reads it from the type.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentmorebean;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailAttachmentMoreType;

/**
 * 附件“更多”列表条目：对附件的一种操作
 */
public class MailAttachmentMoreBean extends MailAttachmentMoreBaseBean {

    private final MailAttachmentMoreType mType;

    public MailAttachmentMoreBean(MailAttachmentMoreType type) {
        mType = type;
    }

    public MailAttachmentMoreType getType() {
        return mType;
    }

    /**
     * Delegates to the type, so if the constructor was given null, this call throws
     * NullPointerException.
     */
    public String getTitle() {
        return mType.getTitle();
    }
}
