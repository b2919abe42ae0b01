/*
 * Abstract item holder for the sectioning adapter that keeps its view as the concrete type V, so
 * subclasses fill it from their content bean in fillContent.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.view.View;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsContentBean;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * 邮件详情 ItemHolder基类
 */

public abstract class MailDetailsItemHolder<V extends View, B extends MailDetailsContentBean> extends SectioningAdapter.ItemViewHolder {

    V mRealView;

    MailDetailsItemHolder(V itemView) {
        super(itemView);
        this.mRealView = itemView;
    }

    public abstract void fillContent(B bean);
}
