/*
 * Carries the mail account and mailbox from startSearchMail, through the presenter's static map,
 * to the search screen, where both are read and each is checked for null.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail;

import com.ixlaren.gdmail.model.MailAccount;
import com.ixlaren.gdmail.model.MailBox;
import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.bean.SearchMailBaseBean;

public class SearchMailStartBean extends SearchMailBaseBean {
    private MailAccount mailAccount;
    private MailBox mailBox;

    /**
     * Either argument may be null here; the null check happens only when the presenter reads the
     * bean.
     */
    public SearchMailStartBean(MailAccount mailAccount, MailBox mailBox) {
        this.mailAccount = mailAccount;
        this.mailBox = mailBox;
    }

    public MailAccount getMailAccount() {
        return mailAccount;
    }

    public void setMailAccount(MailAccount mailAccount) {
        this.mailAccount = mailAccount;
    }

    public MailBox getMailBox() {
        return mailBox;
    }

    public void setMailBox(MailBox mailBox) {
        this.mailBox = mailBox;
    }
}
