/*
 * Holds one row of mail details: a mail's body text, the time it was read and its attachment list
 * as a single string, linked to a mail by unid and accountId. It is a plain mutable bean with a
 * no-argument constructor and an all-fields constructor whose parameters follow the field order.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

/**
 * 邮件详情
 * Entity for table "MAIL_CONTENT" (see MailDetailsOrmDao).
 */
public class MailDetailsOrm {

    /**
     * Primitive long, so an entity that was never given an id reads 0 rather than null.
     */
    private long id;
    private String unid;
    private String accountId;
    private String content;
    private long readTime;
    private String attachList;

    public MailDetailsOrm() {
    }

    public MailDetailsOrm(long id, String unid, String accountId, String content, long readTime, String attachList) {
        this.id = id;
        this.unid = unid;
        this.accountId = accountId;
        this.content = content;
        this.readTime = readTime;
        this.attachList = attachList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public String getAttachList() {
        return attachList;
    }

    public void setAttachList(String attachList) {
        this.attachList = attachList;
    }
}
