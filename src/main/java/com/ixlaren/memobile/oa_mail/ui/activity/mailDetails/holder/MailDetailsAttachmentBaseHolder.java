/*
 * Abstract head/foot-adapter holder for a mail attachment row, typed by its view and bean, so that
 * subclasses can bind a bean and route child clicks.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.view.View;

import com.ixlaren.memobile.adapter.headFootAdapter.HeadFootHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean.MailAttachmentBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.MailDetailsAttachmentBaseView;

/**
 * 邮件的附件holder基类
 */

public abstract class MailDetailsAttachmentBaseHolder<V extends MailDetailsAttachmentBaseView, B extends MailAttachmentBaseBean> extends HeadFootHolder<V> {

    /**
     * Holds the same object as the holder's item view, kept as V for direct access by subclasses.
     */
    protected V mItemView;

    MailDetailsAttachmentBaseHolder(V itemView) {
        super(itemView);
        this.mItemView = itemView;
    }

    public abstract void setOnChildClickListener(View.OnClickListener onClickListener);

    public abstract void fillContent(B bean);
}
