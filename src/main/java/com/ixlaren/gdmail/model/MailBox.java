/*
 * Mutable holder for one mail folder: its ids, title, total and unread counts and a flag bit
 * field, with a field-by-field clone.
 */
package com.ixlaren.gdmail.model;

/**
 * A mail folder (mailboxlist). flag holds MailBoxFlag bits.
 */
public class MailBox implements Cloneable {
    private String folderId;
    private String accountId;
    private String title;
    private int mailCount;
    private int unReadCount;
    private int flag;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMailCount() {
        return mailCount;
    }

    public void setMailCount(int mailCount) {
        this.mailCount = mailCount;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
    /**
     * A copy of the folder (all fields are values).
     */
    @Override
    public MailBox clone() {
        // Object.clone copies every field; they are primitives and strings, so the copy shares no
        // mutable state with the original.
        try {
            return (MailBox) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable, so it is raised as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }
}
