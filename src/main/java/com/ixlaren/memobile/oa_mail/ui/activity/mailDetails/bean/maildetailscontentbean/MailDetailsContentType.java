/*
 * Gives each kind of mail detail content a fixed integer code. whichType turns a code back into
 * its constant.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean;

/**
 * 邮件详情列表内容类型
 */
public enum MailDetailsContentType {
    /**
     * 邮件标题（头部）
     */
    MAIL_TITLE(1),
    /**
     * 邮件基本详情：发件人、收件人、时间（头部）
     */
    MAIL_BASE_DETAILS(2),
    /**
     * 邮件正文与附件（条目）
     */
    MAIL_MAIN_DETAILS(3),
    /**
     * 无法匹配的类型
     */
    NO_MATCH(-1);

    private final int mTypeCode;

    MailDetailsContentType(int typeCode) {
        mTypeCode = typeCode;
    }

    public int getTypeCode() {
        return mTypeCode;
    }

    /**
     * 根据类型码获取类型，未知的类型码返回 {@link #NO_MATCH}
     */
    public static MailDetailsContentType whichType(int typeCode) {
        // Scans the constants in declaration order. whichType(2) returns MAIL_BASE_DETAILS, and an
        // unknown code such as 4 returns NO_MATCH rather than null, so callers can switch on the
        // result without a null check.
        for (MailDetailsContentType type : values()) {
            if (type.mTypeCode == typeCode) {
                return type;
            }
        }
        return NO_MATCH;
    }
}
