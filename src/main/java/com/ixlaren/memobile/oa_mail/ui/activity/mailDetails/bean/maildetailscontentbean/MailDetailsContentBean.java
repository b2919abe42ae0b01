/*
 * Base class for the mail detail list contents. Each subclass sets its MailDetailsContentType
 * once, through the protected constructor. getTypeCode exposes that type's integer, for example 3
 * for the body-and-attachments entry.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.MailDetailsBaseBean;

/**
 * 邮件详情列表内容实体基类
 */
public abstract class MailDetailsContentBean extends MailDetailsBaseBean {

    private final MailDetailsContentType mType;

    protected MailDetailsContentBean(MailDetailsContentType type) {
        mType = type;
    }

    public MailDetailsContentType getType() {
        return mType;
    }

    public int getTypeCode() {
        return mType.getTypeCode();
    }
}
