/*
 * Turns Mail objects into search list rows and recovers them later. The constructor registers a
 * Mail-to-SearchMailListBaseBean rule with the base converter. Each row keeps its source Mail in
 * business data under a fixed key, and obtainMail reads that key back when a row is tapped.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail;

import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.UIBeanConverter;
import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.bean.SearchMailListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.bean.SearchMailListBean;
import com.ixlaren.memobile.oa_mail.ui.utils.OAMailUtil;

/**
 * 类描述：邮件列表Bean类型转换
 */
public class SearchMailUIBeanConverter extends UIBeanConverter {
    /**
     * Business-data key shared by the registered rule, which stores the Mail, and obtainMail,
     * which reads it.
     */
    private static final String MAIL = "mail";

    public SearchMailUIBeanConverter() {
        setupBeanConverter(SearchMailListBaseBean.class, Mail.class, (mail, beanType) -> {
            // Each row gets a fixed list icon, null as the second argument, the formatted send
            // date, the sender name and the subject. The attachment flag is true only when the
            // attachment count is above zero.
            SearchMailListBean mailListBean = new SearchMailListBean(R.drawable.list_icon, null,
                    OAMailUtil.getFormatSendDate(mail), OAMailUtil.getSenderName(mail),
                    mail.getSubject(), mail.getAttachCount() > 0);
            mailListBean.putBusinessData(MAIL, mail);
            return mailListBean;
        });
    }

    public static Mail obtainMail(SearchMailListBaseBean searchMailListBaseBean) {
        // A null bean gives null. The cast relies on the registered rule having stored a Mail
        // under this key.
        return searchMailListBaseBean == null ? null : (Mail) searchMailListBaseBean.getBusinessData(MAIL);
    }
}
