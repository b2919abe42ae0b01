/*
 * Abstract header holder for the sectioning adapter that keeps its view as the concrete type V and
 * exposes its context and click listener for subclasses that fill it from a content bean.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.content.Context;
import android.view.View;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsContentBean;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * 邮件详情 Header Holder
 */

public abstract class MailDetailsHeaderHolder<V extends View, B extends MailDetailsContentBean> extends SectioningAdapter.HeaderViewHolder {

    V mRealItemView;

    MailDetailsHeaderHolder(V itemView) {
        super(itemView);
        this.mRealItemView = itemView;
    }

    protected Context getContext() {
        // Returns null when no view is held; the constructor stores the view it is given.
        return mRealItemView == null ? null : mRealItemView.getContext();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Sets the listener on the whole header view, because mRealItemView is the holder's item
        // view.
        this.mRealItemView.setOnClickListener(listener);
    }

    public abstract void fillContent(B bean);
}
