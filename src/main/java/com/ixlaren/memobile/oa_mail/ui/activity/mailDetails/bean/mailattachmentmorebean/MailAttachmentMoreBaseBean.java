package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentmorebean;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.MailDetailsBaseBean;

/**
 * 附件“更多”列表条目实体基类
 */
public abstract class MailAttachmentMoreBaseBean extends MailDetailsBaseBean {
}
