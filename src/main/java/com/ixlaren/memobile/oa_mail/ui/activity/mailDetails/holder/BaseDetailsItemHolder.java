/*
 * Abstract sticky-grid item holder that keeps its item view under the concrete type V, so each
 * subclass can fill that view from its matching details bean in setData without casting.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.view.View;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsBaseBean;

/**
 * 邮件详情base itemHolder
 */

public abstract class BaseDetailsItemHolder<V extends View, B extends BaseDetailsBaseBean> extends StickyHeaderGridAdapter.ItemViewHolder {

    V mItemView;

    BaseDetailsItemHolder(V itemView) {
        super(itemView);
        this.mItemView = itemView;
    }

    public abstract void setData(B data);
}
