/*
 * Header holder that fills a BaseDetailsSubjectView from a BaseDetailsSubjectBean, copying the
 * subject and the send time straight from the bean to the view on each setData call.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.content.Context;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsSubjectBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.BaseDetailsSubjectView;

/**
 * 邮件详情主题holder
 */

public class BaseDetailsSubjectHolder extends BaseDetailsHeaderHolder<BaseDetailsSubjectView, BaseDetailsSubjectBean> {

    public BaseDetailsSubjectHolder(Context context) {
        super(new BaseDetailsSubjectView(context));
    }

    @Override
    public void setData(BaseDetailsSubjectBean data) {
        mItemView.setSubject(data.getSubject());
        mItemView.setSendTime(data.getSendTime());
    }
}
