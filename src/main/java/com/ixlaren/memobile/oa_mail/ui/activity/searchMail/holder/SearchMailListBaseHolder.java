/*
 * Narrows holders to search list beans and items. Its constructor is package-private, so only
 * holders in this package can extend it directly.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail.holder;

import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.bean.SearchMailListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.widget.SearchMailListBaseItem;

public abstract class SearchMailListBaseHolder<B extends SearchMailListBaseBean, V extends SearchMailListBaseItem> extends SearchBaseHolder<B, V> {

    SearchMailListBaseHolder(V item) {
        super(item);
    }

}
