/*
 * One mail row: an icon resource id or path, preformatted date text, sender, title, attachment and
 * unread flags, plus the showSelect flag from the base. clone builds a separate bean from these
 * values.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homemaillistbean;

/**
 * mail list bean
 */

public class HomeMailListBean extends HomeMailListBaseBean {

    //mail icon res id
    private int mailIconResId;
    //mail icon path
    private String mailIconPath;
    //send date
    private String formatDate;
    //mail sender
    private String mailSender;
    //mail Title
    private String mailTitle;
    //mail has attachment
    private boolean hasAttachment;
    //mail read status
    private boolean unread;

    /**
     * The arguments follow the field order; formatDate is display text taken as given and is not
     * parsed here.
     */
    public HomeMailListBean(int mailIconResId, String mailIconPath, String formatDate, String mailSender, String mailTitle, boolean hasAttachment, boolean unread) {
        this.mailIconResId = mailIconResId;
        this.mailIconPath = mailIconPath;
        this.formatDate = formatDate;
        this.mailSender = mailSender;
        this.mailTitle = mailTitle;
        this.hasAttachment = hasAttachment;
        this.unread = unread;
    }

    public int getMailIconResId() {
        return mailIconResId;
    }

    public void setMailIconResId(int mailIconResId) {
        this.mailIconResId = mailIconResId;
    }

    public String getMailIconPath() {
        return mailIconPath;
    }

    public void setMailIconPath(String mailIconPath) {
        this.mailIconPath = mailIconPath;
    }

    public String getFormatDate() {
        return formatDate;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

    public String getMailSender() {
        return mailSender;
    }

    public void setMailSender(String mailSender) {
        this.mailSender = mailSender;
    }

    public String getMailTitle() {
        return mailTitle;
    }

    public void setMailTitle(String mailTitle) {
        this.mailTitle = mailTitle;
    }

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public boolean isUnread() {
        return unread;
    }

    /**
     * True means the mail is unread; HomeMailListHolder passes the value straight to the item.
     */
    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    @Override
    public Object clone() {
        // Copies by calling the constructor with the current field values rather than super.clone.
        // It then carries over the business data through putAllBusiness, and the showSelect flag.
        // Without these two steps the copy would lose both, since the constructor sets neither.
        HomeMailListBean bean = new HomeMailListBean(mailIconResId, mailIconPath, formatDate, mailSender, mailTitle, hasAttachment, unread);
        bean.putAllBusiness(this.getAllBusiness());
        bean.setShowSelect(isShowSelect());
        return bean;
    }
}
