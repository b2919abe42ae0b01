/*
 * Maps each base-details row kind to an integer code and back again. Headers use codes 1 to 3,
 * entries use 11, and -1 means unmatched.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean;

/**
 * 邮件基本详情（弹窗）条目类型
 * FIRST_* 为一级（Section头部），SECOND_* 为二级（Section条目）
 */
public enum BaseDetailsType {
    FIRST_SUBJECT(1),
    FIRST_SENDER_DETAILS(2),
    FIRST_TITLE(3),
    SECOND_RECEIVER_DETAILS(11),
    /**
     * 无法匹配的类型
     */
    NO_MATCH(-1);

    private final int mTypeCode;

    BaseDetailsType(int typeCode) {
        mTypeCode = typeCode;
    }

    public int getTypeCode() {
        return mTypeCode;
    }

    /**
     * 根据类型码获取类型，未知的类型码返回 {@link #NO_MATCH}
     */
    public static BaseDetailsType whichType(int typeCode) {
        // Scans every constant, NO_MATCH included. whichType(11) returns SECOND_RECEIVER_DETAILS,
        // whichType(5) finds no match and falls through to NO_MATCH, and whichType(-1) returns
        // NO_MATCH from inside the loop itself.
        for (BaseDetailsType type : values()) {
            if (type.mTypeCode == typeCode) {
                return type;
            }
        }
        return NO_MATCH;
    }
}
