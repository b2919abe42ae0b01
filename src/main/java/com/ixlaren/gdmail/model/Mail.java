/*
 * Header-level data for one mail message: ids, subject, sent time, sender and recipient lists,
 * plus status flags held as ints with boolean views. accountId and folderId are transient, so
 * default Gson and Java serialization skip them and callers set them through their setters; clone
 * gives a shallow copy.
 */
package com.ixlaren.gdmail.model;

import java.util.List;

/**
 * Gd邮件数据模型(一封邮件)
 */
public class Mail implements Cloneable {
  //大于0:未读
  private int unRead;

  //0:不是 1:是
  private int emergency;

  //附件数量
  private int attachCount;

  // 0:未加星 1:加星
  private int stared;

  //邮件来源AC
  private transient String accountId;

  //邮箱ID
  private transient String folderId;

  //邮件ID
  private String unid;

  //邮件主题
  private String subject;

  //发送时间
  private long sentDate;

  // 发件人
  private MailAddress mailFrom;

  // 收件人
  private List<MailAddress> toUser;

  // 抄送人
  private List<MailAddress> toCC;

  // 密送人
  private List<MailAddress> toBCC;

  /**
   * Any value above 0 counts as unread, so 1 and 3 both return true while 0 and negative values
   * return false.
   */
  public boolean isUnread() {
    return this.unRead > 0;
  }

  /**
   * Tests for a value above 0 rather than exactly 1, so a stored 2 also reads as emergency.
   */
  public boolean isEmergency() {
    return this.emergency > 0;
  }

  /**
   * Same rule as isEmergency: any positive value, not only 1, reads as starred.
   */
  public boolean isStared() {
    return this.stared > 0;
  }

  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public String getFolderId() {
    return folderId;
  }

  public void setFolderId(String folderId) {
    this.folderId = folderId;
  }

  public String getUnid() {
    return unid;
  }

  public void setUnid(String unid) {
    this.unid = unid;
  }

  public int getUnRead() {
    return unRead;
  }

  public void setUnRead(int unRead) {
    this.unRead = unRead;
  }

  public long getSentDate() {
    return sentDate;
  }

  public void setSentDate(long sentDate) {
    this.sentDate = sentDate;
  }

  public MailAddress getMailFrom() {
    return mailFrom;
  }

  public void setMailFrom(MailAddress mailFrom) {
    this.mailFrom = mailFrom;
  }

  public List<MailAddress> getToUser() {
    return toUser;
  }

  public void setToUser(List<MailAddress> toUser) {
    this.toUser = toUser;
  }

  public List<MailAddress> getToCC() {
    return toCC;
  }

  public void setToCC(List<MailAddress> toCC) {
    this.toCC = toCC;
  }

  public List<MailAddress> getToBCC() {
    return toBCC;
  }

  public void setToBCC(List<MailAddress> toBCC) {
    this.toBCC = toBCC;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public int getEmergency() {
    return emergency;
  }

  public void setEmergency(int emergency) {
    this.emergency = emergency;
  }

  public int getAttachCount() {
    return attachCount;
  }

  public void setAttachCount(int attachCount) {
    this.attachCount = attachCount;
  }

  public int getStared() {
    return stared;
  }

  public void setStared(int stared) {
    this.stared = stared;
  }

  /**
   * Object.clone copies fields one by one, so the copy shares mailFrom and the three recipient
   * lists with the original; mutating a shared list shows in both, while replacing a list through
   * a setter affects only one.
   */
  @Override
  public Mail clone() {
    Mail mail = null;
    // Mail implements Cloneable, so super.clone does not throw here and the method returns a
    // non-null copy.
    try {
      mail = (Mail) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return mail;
  }
}
