package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean;

import com.ixlaren.memobile.oa_mail.ui.base.OAMailBaseBean;

/**
 * 邮件详情页面实体基类
 */
public class MailDetailsBaseBean extends OAMailBaseBean<MailDetailsBaseBean> {
}
