/*
 * Body-level data for one mail: HTML content, an attachment list and two long time values, with
 * accountId and unid as transient keys. Those two are skipped by default Gson and Java
 * serialization, so they have to be set through their setters to tie a parsed detail back to its
 * Mail.
 */
package com.ixlaren.gdmail.model;

import java.util.List;

/**
 * 邮件详情
 */
public class MailDetail implements Cloneable {

  //邮件来源AC
  private transient String accountId;

  //邮件ID
  private transient String unid;

  //邮件HTML正文
  private String content;

  //附件列表
  private List<MailAttachment> attachList;

  //阅读时间
  private long readTime;

  //发送时间
  private long postedDate;

  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public String getUnid() {
    return unid;
  }

  public void setUnid(String unid) {
    this.unid = unid;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  /**
   * Returns the stored list itself, so changes made through it affect this object.
   */
  public List<MailAttachment> getAttachList() {
    return attachList;
  }

  public void setAttachList(List<MailAttachment> attachList) {
    this.attachList = attachList;
  }

  public long getReadTime() {
    return readTime;
  }

  public void setReadTime(long readTime) {
    this.readTime = readTime;
  }

  public long getPostedDate() {
    return postedDate;
  }

  public void setPostedDate(long postedDate) {
    this.postedDate = postedDate;
  }

  /**
   * Shallow copy: the clone and the original share one attachList, so adding to it through either
   * shows in both; the catch is unreachable because the class implements Cloneable.
   */
  @Override
  public MailDetail clone() {
    MailDetail readsMailModel = null;
    try {
      readsMailModel = (MailDetail) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return readsMailModel;
  }
}
