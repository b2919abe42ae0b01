/*
 * A content entry of kind MAIL_BASE_DETAILS (code 2). It holds the sender's name and address, one
 * receiver's name and address, and a send date already formatted as text. All fields are final and
 * are set once in the constructor.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean;

/**
 * 邮件基本详情：发件人、收件人与发送时间
 */
public class MailDetailsBaseDetailsBean extends MailDetailsContentBean {

    private final String mSenderName;
    private final String mSenderMail;
    /**
     * Only a single receiver name and address are held here. BaseDetailsGroupBean, by contrast,
     * can list receivers as separate rows.
     */
    private final String mReceiverName;
    private final String mReceiverMail;
    private final String mSendDateFormat;

    public MailDetailsBaseDetailsBean(String senderName, String senderMail, String receiverName,
                                      String receiverMail, String sendDateFormat) {
        // The type is fixed for every instance, so getTypeCode always returns 2 for this class.
        super(MailDetailsContentType.MAIL_BASE_DETAILS);
        mSenderName = senderName;
        mSenderMail = senderMail;
        mReceiverName = receiverName;
        mReceiverMail = receiverMail;
        mSendDateFormat = sendDateFormat;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public String getSenderMail() {
        return mSenderMail;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public String getReceiverMail() {
        return mReceiverMail;
    }

    public String getSendDateFormat() {
        return mSendDateFormat;
    }
}
