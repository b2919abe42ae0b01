/*
 * Fixes a row kind for each base-details entry at construction. Each subclass passes its own
 * BaseDetailsType constant to the protected constructor.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.MailDetailsBaseBean;

/**
 * 邮件基本详情条目实体基类
 */
public abstract class BaseDetailsBaseBean extends MailDetailsBaseBean {

    private final BaseDetailsType mType;

    protected BaseDetailsBaseBean(BaseDetailsType type) {
        mType = type;
    }

    public BaseDetailsType getType() {
        return mType;
    }

    /**
     * Returns the integer code of the stored type, for example 11 for a receiver row. A null type
     * throws here.
     */
    public int getTypeCode() {
        return mType.getTypeCode();
    }
}
