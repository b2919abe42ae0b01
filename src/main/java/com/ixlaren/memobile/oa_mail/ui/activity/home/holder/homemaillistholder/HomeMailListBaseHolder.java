/*
 * Narrows the home holder to mail beans and mail item views. The constructor is package-private,
 * so only subclasses in this package, such as HomeMailListHolder, can extend it.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.holder.homemaillistholder;

import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homemaillistbean.HomeMailListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.holder.HomeBaseHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.home.widget.homemaillistitem.HomeMailListBaseItem;

/**
 * mail list base holder
 */

public abstract class HomeMailListBaseHolder<B extends HomeMailListBaseBean, V extends HomeMailListBaseItem> extends HomeBaseHolder<B, V> {

    HomeMailListBaseHolder(V item) {
        super(item);
    }
}
