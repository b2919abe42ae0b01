package com.ixlaren.gdmail.model;

import java.util.List;

/**
 * One page of a folder: the page index actually loaded, its mails and the folder as now counted.
 */
public class PageMails {
    private int pageIndex;
    private List<Mail> mails;
    private MailBox mailBox;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<Mail> getMails() {
        return mails;
    }

    public void setMails(List<Mail> mails) {
        this.mails = mails;
    }

    public MailBox getMailBox() {
        return mailBox;
    }

    public void setMailBox(MailBox mailBox) {
        this.mailBox = mailBox;
    }

    public PageMails() {
    }

    public PageMails(int pageIndex, List<Mail> mails, MailBox mailBox) {
        this.pageIndex = pageIndex;
        this.mails = mails;
        this.mailBox = mailBox;
    }
}
