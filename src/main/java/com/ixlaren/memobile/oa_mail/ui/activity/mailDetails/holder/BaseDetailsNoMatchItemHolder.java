/*
 * Item holder backed by a plain, empty View; its setData does nothing, so any bean bound to it
 * leaves a blank row.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.content.Context;
import android.view.View;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsBaseBean;

/**
 * 邮件详情空itemHolder
 */
public class BaseDetailsNoMatchItemHolder extends BaseDetailsItemHolder<View, BaseDetailsBaseBean> {

    public BaseDetailsNoMatchItemHolder(Context context) {
        super(new View(context));
    }

    @Override
    public void setData(BaseDetailsBaseBean data) {

    }
}
