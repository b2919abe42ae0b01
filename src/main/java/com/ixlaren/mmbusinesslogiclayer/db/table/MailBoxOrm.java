/*
 * Plain entity for one row of the MAIL_FOLDER table: a folder's ids, account, title, level, mail
 * and unread counts, flag and sort value. It has no logic; getters and setters pass values through
 * unchanged.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

/**
 * 邮件文件夹
 * Entity for table "MAIL_FOLDER" (see MailBoxOrmDao).
 */
public class MailBoxOrm {

    /**
     * A primitive long, so a new entity has id 0, never null.
     */
    private long id;
    private String mailFolderId;
    private String accountId;
    private String title;
    private int boxLevel;
    private int mailCount;
    private int unreadCount;
    private int flag;
    private int sort;

    public MailBoxOrm() {
    }

    /**
     * Five int parameters follow one another (boxLevel, mailCount, unreadCount, flag, sort), so a
     * swap compiles without error. Keep them in field order.
     */
    public MailBoxOrm(long id, String mailFolderId, String accountId, String title, int boxLevel, int mailCount, int unreadCount, int flag, int sort) {
        this.id = id;
        this.mailFolderId = mailFolderId;
        this.accountId = accountId;
        this.title = title;
        this.boxLevel = boxLevel;
        this.mailCount = mailCount;
        this.unreadCount = unreadCount;
        this.flag = flag;
        this.sort = sort;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMailFolderId() {
        return mailFolderId;
    }

    public void setMailFolderId(String mailFolderId) {
        this.mailFolderId = mailFolderId;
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

    public int getBoxLevel() {
        return boxLevel;
    }

    public void setBoxLevel(int boxLevel) {
        this.boxLevel = boxLevel;
    }

    public int getMailCount() {
        return mailCount;
    }

    public void setMailCount(int mailCount) {
        this.mailCount = mailCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
