/*
 * Header holder that fills a BaseDetailsTitleView with the title of a BaseDetailsTitleBean;
 * setData copies the title and does nothing else.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.content.Context;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsTitleBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.BaseDetailsTitleView;

/**
 * 邮件详情标题holder
 */

public class BaseDetailsTitleHolder extends BaseDetailsHeaderHolder<BaseDetailsTitleView, BaseDetailsTitleBean> {

    public BaseDetailsTitleHolder(Context context) {
        super(new BaseDetailsTitleView(context));
    }

    @Override
    public void setData(BaseDetailsTitleBean data) {
        mItemView.setTitle(data.getTitle());
    }
    
}
