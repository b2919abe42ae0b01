/*
 * Carries the arguments used to open the mail details screen: account id, folder id, an integer
 * folder flag, a Mail object and a mail unid. Instances come only from builder(), because the
 * constructor is private. Each Builder owns one bean, and build() returns that same instance
 * rather than a copy, so setters called after build() still change the bean already handed out.
 * Any field left unset stays null, or 0 for the folder flag.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails;

import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.MailDetailsBaseBean;

/**
 * 启动参数Bean
 */

public class MailDetailsStartBean extends MailDetailsBaseBean {

    private String mailAccountId;
    private String mailFolderId;
    /**
     * 邮箱文件夹标识
     */
    private int mailFolderFlag;

    private Mail mail;

    private String mailUnid;

    private MailDetailsStartBean() {
    }

    /**
     * The getters are package-private, so only classes in this package can read the start
     * arguments back.
     */
    String getMailAccountId() {
        return mailAccountId;
    }

    String getMailFolderId() {
        return mailFolderId;
    }

    int getMailFolderFlag() {
        return mailFolderFlag;
    }

    Mail getMail() {
        return mail;
    }

    String getMailUnid() {
        return mailUnid;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Created along with the Builder. Every setter writes straight into it, so one Builder
         * always yields the same bean.
         */
        private MailDetailsStartBean bean = new MailDetailsStartBean();

        /**
         * 获取当前邮箱帐号ID
         */
        public Builder mailAccountId(String mailAccountId) {
            bean.mailAccountId = mailAccountId;
            return this;
        }

        /**
         * 获取当前邮箱文件夹Id
         */
        public Builder mailFolderId(String mailFolderId) {
            bean.mailFolderId = mailFolderId;
            return this;
        }

        /**
         * 获取当前邮箱文件夹标识
         */
        public Builder mailFolderFlag(int mailFolderFlag) {
            bean.mailFolderFlag = mailFolderFlag;
            return this;
        }

        public Builder mailUnid(String unid) {
            bean.mailUnid = unid;
            return this;
        }

        /**
         * 当前待跳转到的邮件对象
         */
        public Builder mail(Mail mail) {
            bean.mail = mail;
            return this;
        }

        public MailDetailsStartBean build() {
            return bean;
        }
    }
}
