/*
 * An immutable event carrying a paging direction and the mail now shown. The direction is a plain
 * int and is not checked against -1 or 1.
 */
package com.ixlaren.memobile.oa_mail.ui.event;

import com.ixlaren.gdmail.model.Mail;

/**
 * 邮件详情翻页（上一封、下一封）后通知邮件列表的事件
 */
public class MailPageEvent {

    /**
     * -1 为上一封，1 为下一封
     */
    private final int mMailPageType;
    private final Mail mMail;

    public MailPageEvent(int mailPageType, Mail mail) {
        mMailPageType = mailPageType;
        mMail = mail;
    }

    public int getMailPageType() {
        return mMailPageType;
    }

    public Mail getMail() {
        return mMail;
    }
}
