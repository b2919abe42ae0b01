/*
 * Header holder backed by a plain, empty View; its setData does nothing, so any bean bound to it
 * leaves a blank header.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.content.Context;
import android.view.View;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsBaseBean;

/**
 * 邮件详情空headerHolder
 */
public class BaseDetailsNoMatchHeaderHolder extends BaseDetailsHeaderHolder<View, BaseDetailsBaseBean> {

    public BaseDetailsNoMatchHeaderHolder(Context context) {
        super(new View(context));
    }

    @Override
    public void setData(BaseDetailsBaseBean data) {

    }
}
