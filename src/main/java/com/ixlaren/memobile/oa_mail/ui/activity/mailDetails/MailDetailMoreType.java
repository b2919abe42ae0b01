/*
 * Gives the five actions of the mail-details more menu, each holding the Chinese title that
 * getTitle returns.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails;

/**
 * @describe: OA 邮件详情更多枚举类
 */

public enum MailDetailMoreType {
    REPLY("回复"),
    REPLY_ALL("回复全部"),
    FORWARD("转发"),
    DELETE("删除"),
    REVERT("恢复");

    private String mTitle;

    MailDetailMoreType(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
