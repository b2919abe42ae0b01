/*
 * Holds one mail header row for the MAIL table that MailOrmDao reads and writes: the mail's ids,
 * folder, sender and recipients, subject, send time and flags. MailOrmDao builds instances through
 * the fourteen-argument constructor in column order and writes them back through the getters, so
 * the constructor's parameter order must stay aligned with the DAO's column indices 0 to 13.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

/**
 * 邮件
 */
public class MailOrm {

    /**
     * Null means the mail has no row yet. MailOrmDao then leaves the key unbound on insert, SQLite
     * assigns the next row id, and updateKeyAfterInsert stores it back here.
     */
    private Long id;
    /**
     * Together with accountId this forms a unique index in the MAIL table, so two rows may not
     * share the same pair of non-null values.
     */
    private String unid;
    private String accountId;
    private String mailFolderId;
    /**
     * The primitive flags and numbers map to INTEGER NOT NULL columns. The booleans are stored as
     * 1 or 0 and read back as true for any nonzero value.
     */
    private boolean unread;
    private long sentDate;
    private String subject;
    private String mailFrom;
    private String toUser;
    private String toCC;
    private String toBCC;
    private boolean emergency;
    private int attachCount;
    private boolean stared;

    public MailOrm() {
    }

    public MailOrm(Long id, String unid, String accountId, String mailFolderId, boolean unread, long sentDate, String subject, String mailFrom, String toUser, String toCC, String toBCC, boolean emergency, int attachCount, boolean stared) {
        this.id = id;
        this.unid = unid;
        this.accountId = accountId;
        this.mailFolderId = mailFolderId;
        this.unread = unread;
        this.sentDate = sentDate;
        this.subject = subject;
        this.mailFrom = mailFrom;
        this.toUser = toUser;
        this.toCC = toCC;
        this.toBCC = toBCC;
        this.emergency = emergency;
        this.attachCount = attachCount;
        this.stared = stared;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUnid() {
        return unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMailFolderId() {
        return mailFolderId;
    }

    public void setMailFolderId(String mailFolderId) {
        this.mailFolderId = mailFolderId;
    }

    public boolean getUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public long getSentDate() {
        return sentDate;
    }

    public void setSentDate(long sentDate) {
        this.sentDate = sentDate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMailFrom() {
        return mailFrom;
    }

    public void setMailFrom(String mailFrom) {
        this.mailFrom = mailFrom;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getToCC() {
        return toCC;
    }

    public void setToCC(String toCC) {
        this.toCC = toCC;
    }

    public String getToBCC() {
        return toBCC;
    }

    public void setToBCC(String toBCC) {
        this.toBCC = toBCC;
    }

    public boolean getEmergency() {
        return emergency;
    }

    public void setEmergency(boolean emergency) {
        this.emergency = emergency;
    }

    public int getAttachCount() {
        return attachCount;
    }

    public void setAttachCount(int attachCount) {
        this.attachCount = attachCount;
    }

    public boolean getStared() {
        return stared;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }
}
