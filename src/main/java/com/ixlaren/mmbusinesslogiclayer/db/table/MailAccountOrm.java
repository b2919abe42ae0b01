/*
 * Mutable record for one row of the MAIL_ACCOUNT table, read and written by MailAccountOrmDao and
 * filled from the mail model by MailAccountOrmTransformer. accountId is the primary key, deleted
 * is stored as the integer 0 or 1, and the String fields may be null while the primitive fields
 * cannot.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

public class MailAccountOrm {
    private String accountId;
    private boolean deleted;
    private int authority;
    private String mailDB;
    private int fileMaxSize;
    private String corpSpreadContent;
    private String name;

    /**
     * Argument order matches the DAO's column order; readEntity calls this with the values of one
     * row.
     */
    public MailAccountOrm(String accountId, boolean deleted, int authority, String mailDB, int fileMaxSize,
                          String corpSpreadContent, String name) {
        this.accountId = accountId;
        this.deleted = deleted;
        this.authority = authority;
        this.mailDB = mailDB;
        this.fileMaxSize = fileMaxSize;
        this.corpSpreadContent = corpSpreadContent;
        this.name = name;
    }

    /**
     * Used by the transformer; any field not set afterwards stays false, 0 or null.
     */
    public MailAccountOrm() {
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getAuthority() {
        return this.authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public String getMailDB() {
        return this.mailDB;
    }

    public void setMailDB(String mailDB) {
        this.mailDB = mailDB;
    }

    public int getFileMaxSize() {
        return this.fileMaxSize;
    }

    public void setFileMaxSize(int fileMaxSize) {
        this.fileMaxSize = fileMaxSize;
    }

    public String getCorpSpreadContent() {
        return this.corpSpreadContent;
    }

    public void setCorpSpreadContent(String corpSpreadContent) {
        this.corpSpreadContent = corpSpreadContent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
