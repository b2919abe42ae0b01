package com.ixlaren.memobile.oa_mail.ui.activity.searchMail.bean;

import com.ixlaren.memobile.oa_mail.ui.base.OAMailBaseBean;

/**
 * Roots search-mail beans in the shared bean that carries business data and equality.
 */
public class SearchMailBaseBean extends OAMailBaseBean<SearchMailBaseBean> {
}
