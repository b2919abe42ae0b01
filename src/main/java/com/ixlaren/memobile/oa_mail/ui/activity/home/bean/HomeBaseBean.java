package com.ixlaren.memobile.oa_mail.ui.activity.home.bean;

import com.ixlaren.memobile.oa_mail.ui.base.OAMailBaseBean;

/**
 * base bean of home list items
 */

public abstract class HomeBaseBean <T extends HomeBaseBean>extends OAMailBaseBean<T> {
}
