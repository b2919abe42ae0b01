/*
 * Carries the inputs for opening the new-mail screen: the mail account id, an existing mail and
 * its detail, the behaviour, and quick-reply text. The constructor is private, so instances come
 * only from the nested builder. The builder's setters write straight into one bean, which build
 * hands back.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail;

import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailDetail;

/**
 * @Package: com.ixlaren.memobile.oa_mail.ui.activity.newMail
 * @Description: 进入新建邮件所需参数的载体
 */
public class NewMailStartBean {

  //邮件账号ID
  private String mailAccountId;

  //邮件详情
  private MailDetail mailDetail;

  //邮件
  private Mail mail;

  //新建邮件的行为
  private NewMailBehavior newMailBehavior;

  //快速回复的内容
  private String quickReplyContent;

  private NewMailStartBean() {

  }

  public MailDetail getMailDetail() {
    return mailDetail;
  }

  public Mail getMail() {
    return mail;
  }

  public String getQuickReplyContent() {
    return quickReplyContent;
  }

  public String getMailAccountId() {
    return mailAccountId;
  }

  public NewMailBehavior getNewMailBehavior() {
    return newMailBehavior;
  }

  /**
   * The only setter on the bean itself, so the behaviour can be changed after building while the
   * other fields cannot.
   */
  public void setNewMailBehavior(NewMailBehavior newMailBehavior) {
    this.newMailBehavior = newMailBehavior;
  }

  public static NewMailStartBuilder builder() {
    return new NewMailStartBuilder();
  }

  public static class NewMailStartBuilder {
    private NewMailStartBean bean;

    private NewMailStartBuilder() {
      bean = new NewMailStartBean();
    }

    public NewMailStartBuilder setMailAccountId(String mailAccountId) {
      this.bean.mailAccountId = mailAccountId;
      return this;
    }

    public NewMailStartBuilder setMailDetail(MailDetail mailDetail) {
      this.bean.mailDetail = mailDetail;
      return this;
    }

    public NewMailStartBuilder setMail(Mail mail) {
      this.bean.mail = mail;
      return this;
    }

    public NewMailStartBuilder setBehavior(NewMailBehavior behavior) {
      this.bean.newMailBehavior = behavior;
      return this;
    }

    public NewMailStartBuilder setQuickReplyContent(String content) {
      this.bean.quickReplyContent = content;
      // Supplying quick-reply text also forces the behaviour to QUICK_REPLY. A later setBehavior
      // call on the same builder overrides it, so call order matters.
      this.bean.newMailBehavior = NewMailBehavior.QUICK_REPLY;
      return this;
    }

    public NewMailStartBean build() {
      // Returns the same instance each time, so setter calls made after build still change the
      // bean already handed out.
      return this.bean;
    }
  }
}
