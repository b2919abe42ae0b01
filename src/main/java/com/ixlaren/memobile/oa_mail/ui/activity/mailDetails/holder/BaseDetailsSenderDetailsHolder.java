/*
 * Header holder that shows the sender in a BaseDetailsSenderDetailsView: setData writes the sender
 * name and mail address, then asks ImageManager to load the head image from the sender name.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.content.Context;

import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsSenderDetailsBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.BaseDetailsSenderDetailsView;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

/**
 * 邮件详情发件人头部holder
 */

public class BaseDetailsSenderDetailsHolder extends BaseDetailsHeaderHolder<BaseDetailsSenderDetailsView,BaseDetailsSenderDetailsBean> {

    public BaseDetailsSenderDetailsHolder(Context context) {
        super(new BaseDetailsSenderDetailsView(context));
    }

    @Override
    public void setData(BaseDetailsSenderDetailsBean data) {
        mItemView.setSenderName(data.getSenderName());
        mItemView.setSenderMail(data.getSenderMail());
        // Same head-image call as the receiver holder: the second argument is empty, and the name
        // plus the user chat-type code drive the request.
        ImageManager.get().loadHeadImg(mItemView.getSenderHead()
                , ""
                , data.getSenderName()
                , ChatType.USER.getCode());
    }
}
