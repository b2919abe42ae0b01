package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.MailDetailsBaseBean;

/**
 * 邮件附件实体基类
 */
public abstract class MailAttachmentBaseBean extends MailDetailsBaseBean {

    /**
     * 附件文件名（包括扩展名），用于显示以及在本地、服务器上查找附件
     */
    public abstract String getFileName();
}
