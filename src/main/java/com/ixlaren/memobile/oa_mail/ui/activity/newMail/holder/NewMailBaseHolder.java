/*
 * Common base for new-mail list holders, tying HeadFootHolder to item views derived from
 * NewMailBaseItemView; it adds no behaviour of its own.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.holder;

import com.ixlaren.memobile.adapter.headFootAdapter.HeadFootHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget.NewMailBaseItemView;

/**
 * desc: 新建邮件基类Holder
 */

public abstract class NewMailBaseHolder<V extends NewMailBaseItemView> extends HeadFootHolder<V> {
    public NewMailBaseHolder(V itemView) {
        super(itemView);
    }
}
