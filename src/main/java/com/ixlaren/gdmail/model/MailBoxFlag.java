/*
 * Reads four folder-type bits out of an int flag; other bits are ignored, and more than one test
 * can be true for the same value.
 */
package com.ixlaren.gdmail.model;

public class MailBoxFlag {

  private int flag;

  /**
   * Example: flag 0x110 sets both INBOX and TRASH, so isInbox and isTrash both return true and
   * toString gives MailFlag:{InboxTrash}.
   */
  private static final int INBOX = 0x10;
  private static final int OUTBOX = 0x20;
  private static final int TRASH = 0x100;
  private static final int DRAFT = 0x200;


  private MailBoxFlag(int flag) {
    this.flag = flag;
  }

  public static MailBoxFlag create(int flag){
    return new MailBoxFlag(flag);
  }

  public boolean isInbox(){
    return (flag & INBOX) !=0;
  }

  public boolean isOutbox(){
    return (flag & OUTBOX) !=0;
  }

  public boolean isTrash(){
    return (flag & TRASH) !=0;
  }

  public boolean isDraft(){
    return (flag & DRAFT) !=0;
  }

  @Override
  public String toString() {
    return "MailFlag:{" +
        (isInbox() ? "Inbox" : "") +
        (isOutbox() ? "Outbox" : "") +
        (isTrash() ? "Trash" : "") +
        (isDraft() ? "Draft" : "") +
        "}";
  }
}
