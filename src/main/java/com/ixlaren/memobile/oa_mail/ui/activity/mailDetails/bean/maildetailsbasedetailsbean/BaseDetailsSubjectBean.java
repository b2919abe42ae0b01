/*
 * A first-level header with type FIRST_SUBJECT (code 1). The send time is kept as an already
 * formatted string, so no date handling happens here.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean;

/**
 * 邮件主题头部
 */
public class BaseDetailsSubjectBean extends BaseDetailsBaseBean {

    private final String mSubject;
    private final String mSendTime;

    public BaseDetailsSubjectBean(String subject, String sendTime) {
        super(BaseDetailsType.FIRST_SUBJECT);
        mSubject = subject;
        mSendTime = sendTime;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getSendTime() {
        return mSendTime;
    }
}
