/*
 * Groups an optional header content and an optional main content into one block of the detail
 * list.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.MailDetailsBaseBean;

/**
 * 邮件详情列表的一块：头部信息与主要内容，二者都可为空
 */
public class MailDetailsItemBean extends MailDetailsBaseBean {

    private final MailDetailsContentBean mHeaderBean;
    private final MailDetailsContentBean mItemBean;

    /**
     * Neither argument is checked, so either may be null. Both slots are typed as
     * MailDetailsContentBean, so any kind of content can sit in either one.
     */
    public MailDetailsItemBean(MailDetailsContentBean headerBean, MailDetailsContentBean itemBean) {
        mHeaderBean = headerBean;
        mItemBean = itemBean;
    }

    public MailDetailsContentBean getHeaderBean() {
        return mHeaderBean;
    }

    public MailDetailsContentBean getItemBean() {
        return mItemBean;
    }
}
