/*
 * Decodes an int permission mask into four boolean checks, one per bit; create is the only way to
 * build one, and no method changes the mask afterwards.
 */
package com.ixlaren.gdmail.model;

public class MailAuthority {

  private int authority;

  /**
   * Each constant is a distinct single bit, so any combination fits in one int: 0x0005 grants
   * delete and send, and bits above 0x0008 are ignored.
   */
  private static final int DELETE_MAIL = 0x0001;
  private static final int UPDATE_MAIL_STATUS = 0x0002;
  private static final int SEND_MAIL = 0x0004;
  private static final int SAVE_MAIL = 0x0008;

  private MailAuthority(int authority) {
    this.authority = authority;
  }

  public static MailAuthority create(int authority){
    return new MailAuthority(authority);
  }

  public boolean accessDeleteMail(){
    return (authority & DELETE_MAIL) != 0;
  }

  public boolean accessUpdateMailStatus(){
    return (authority & UPDATE_MAIL_STATUS) != 0;
  }

  public boolean accessSendMail(){
    return (authority & SEND_MAIL) != 0;
  }

  public boolean accessSaveMail(){
    return (authority & SAVE_MAIL) != 0;
  }

  /**
   * Names are joined without separators: mask 5 prints MailAuthority:{DeleteMailSendMail}, and 0
   * prints MailAuthority:{}.
   */
  @Override
  public String toString() {
    return "MailAuthority:{" +
        (accessDeleteMail() ? "DeleteMail" : "") +
        (accessUpdateMailStatus() ? "UpdateMailStatus" : "") +
        (accessSendMail() ? "SendMail" : "") +
        (accessSaveMail() ? "SaveMail" : "") +
        "}";
  }
}
