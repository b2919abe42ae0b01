/*
 * Pairs one Mail with its MailDetail so both travel as a single value; the no-argument constructor
 * leaves both null until the setters run.
 */
package com.ixlaren.gdmail.model;

public class MailAndDetails {

  private Mail mail;
  private MailDetail mailDetail;

  public MailAndDetails() {}

  public MailAndDetails(Mail mail, MailDetail mailDetail) {
    this.mail = mail;
    this.mailDetail = mailDetail;
  }

  public Mail getMail() {
    return mail;
  }

  public void setMail(Mail mail) {
    this.mail = mail;
  }

  public MailDetail getMailDetail() {
    return mailDetail;
  }

  public void setMailDetail(MailDetail mailDetail) {
    this.mailDetail = mailDetail;
  }
}
