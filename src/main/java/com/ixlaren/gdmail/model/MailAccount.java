/*
 * Per-account mail settings: a mail database name, a maximum file size and an int authority value,
 * with the account id kept outside serialization.
 */
package com.ixlaren.gdmail.model;

public class MailAccount implements Cloneable {

  /**
   * Transient, so default Gson and Java serialization skip it; the caller fills it in with
   * setAccountId.
   */
  private transient String accountId;

  private String mailDB;
  private int fileMaxSize;
  private int authority;

  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public String getMailDB() {
    return mailDB;
  }

  public void setMailDB(String mailDB) {
    this.mailDB = mailDB;
  }

  public int getFileMaxSize() {
    return fileMaxSize;
  }

  public void setFileMaxSize(int fileMaxSize) {
    this.fileMaxSize = fileMaxSize;
  }

  public int getAuthority() {
    return authority;
  }

  public void setAuthority(int authority) {
    this.authority = authority;
  }

  /**
   * A shallow copy is fully independent here, since every field is a String or an int; the catch
   * is never reached because the class implements Cloneable.
   */
  @Override
  public MailAccount clone() {
    MailAccount m = null;
    try {
      m = (MailAccount) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return m;
  }
}
