/*
 * Holds the fields of one search result row, and SearchMailListHolder copies them into the list
 * item. The constructor sets every field at once. clone rebuilds the bean through that constructor
 * and then copies the business data map across. It does not copy a Contrast, so a clone compares
 * by identity until a new one is set.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail.bean;

public class SearchMailListBean extends SearchMailListBaseBean {

    /**
     * Drawable resource shown as the icon only when mailIconPath is null or empty.
     */
    private int mailIconResId;
    /**
     * When this is null or empty, the holder falls back to mailIconResId.
     */
    private String mailIconPath;
    /**
     * Shown as given, so it must already be formatted for display.
     */
    private String formatDate;
    private String mailSender; // 邮件发件人
    private String mailTitle; // 邮件标题
    private boolean hasAttachment; // 是否包含附件

    public SearchMailListBean(int mailIconResId, String mailIconPath, String formatDate, String mailSender, String mailTitle, boolean hasAttachment) {
        this.mailIconResId = mailIconResId;
        this.mailIconPath = mailIconPath;
        this.formatDate = formatDate;
        this.mailSender = mailSender;
        this.mailTitle = mailTitle;
        this.hasAttachment = hasAttachment;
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

    @Override
    public Object clone() {
        SearchMailListBean b = new SearchMailListBean(mailIconResId, mailIconPath, formatDate, mailSender, mailTitle, hasAttachment);
        // getAllBusiness returns a copy of this bean's map, and its entries are merged into the
        // new bean's empty map.
        b.putAllBusiness(getAllBusiness());
        return b;
    }
}
