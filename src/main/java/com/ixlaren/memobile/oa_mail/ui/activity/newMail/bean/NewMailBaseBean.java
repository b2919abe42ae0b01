/*
 * Empty marker base that gives the new-mail beans one shared parent under OAMailBaseBean.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean;

import com.ixlaren.memobile.oa_mail.ui.base.OAMailBaseBean;

public class NewMailBaseBean extends OAMailBaseBean {
}
