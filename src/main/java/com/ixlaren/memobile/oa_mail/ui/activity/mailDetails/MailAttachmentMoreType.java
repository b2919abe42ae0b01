/*
 * Gives the two actions offered for a mail attachment, each with its Chinese display title.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails;

/**
 * @describe: OA 邮件详情附件更多枚举类
 */

public enum MailAttachmentMoreType {
    /**
     * getTitle returns this label. It is set once in the constructor and never changed.
     */
    SAVE("保存"),
    OPEN("打开");

    private String mTitle;

    MailAttachmentMoreType(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
