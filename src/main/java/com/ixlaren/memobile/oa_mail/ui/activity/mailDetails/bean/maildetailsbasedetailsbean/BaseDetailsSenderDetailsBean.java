/*
 * A first-level header for the sender. Its type is always FIRST_SENDER_DETAILS (code 2), and it
 * holds the name and address as passed.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean;

/**
 * 发件人详情头部
 */
public class BaseDetailsSenderDetailsBean extends BaseDetailsBaseBean {

    private final String mSenderName;
    private final String mSenderMail;

    public BaseDetailsSenderDetailsBean(String senderName, String senderMail) {
        // The type is set by the class itself, not by the caller, so getTypeCode returns 2 for
        // every instance.
        super(BaseDetailsType.FIRST_SENDER_DETAILS);
        mSenderName = senderName;
        mSenderMail = senderMail;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public String getSenderMail() {
        return mSenderMail;
    }
}
