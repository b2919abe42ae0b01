package com.ixlaren.memobile.oa_mail.ui.activity.newMail;

/**
 * @Package: com.ixlaren.memobile.oa_mail.ui.activity.newMail
 * @Description: 收件人
 */
public enum ReceiverType {
  /**
   * One value per address field on the new-mail screen: receiver, Cc and Bcc.
   */
  RECEIVER, CC, BCC
}
