/*
 * A second-level row for one receiver. Its type is always SECOND_RECEIVER_DETAILS (code 11), and
 * it carries the display name and mail address as passed.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean;

/**
 * 收件人（抄送、密送）详情条目
 */
public class BaseDetailsReceiverDetailsBean extends BaseDetailsBaseBean {

    private final String mReceiverName;
    private final String mReceiverMail;

    public BaseDetailsReceiverDetailsBean(String receiverName, String receiverMail) {
        // The type is fixed here, so no caller can build a receiver row with a different code.
        super(BaseDetailsType.SECOND_RECEIVER_DETAILS);
        mReceiverName = receiverName;
        mReceiverMail = receiverMail;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public String getReceiverMail() {
        return mReceiverMail;
    }
}
