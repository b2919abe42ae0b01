/*
 * A content entry of kind MAIL_TITLE (code 1) that holds the title text as given.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean;

/**
 * 邮件标题
 */
public class MailDetailsTitleBean extends MailDetailsContentBean {

    private final String mTitle;

    public MailDetailsTitleBean(String title) {
        super(MailDetailsContentType.MAIL_TITLE);
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
