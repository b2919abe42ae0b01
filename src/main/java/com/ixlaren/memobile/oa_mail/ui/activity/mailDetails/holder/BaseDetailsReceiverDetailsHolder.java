/*
 * Item holder that shows one receiver in a BaseDetailsReceiverDetailsView: setData writes the
 * receiver name into the view and asks ImageManager to load the head image into the view's head
 * slot.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.content.Context;

import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsReceiverDetailsBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.BaseDetailsReceiverDetailsView;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

/**
 * 邮件详情收件人holder
 */

public class BaseDetailsReceiverDetailsHolder extends BaseDetailsItemHolder<BaseDetailsReceiverDetailsView, BaseDetailsReceiverDetailsBean> {

    public BaseDetailsReceiverDetailsHolder(Context context) {
        super(new BaseDetailsReceiverDetailsView(context));
    }

    @Override
    public void setData(BaseDetailsReceiverDetailsBean data) {
        mItemView.setReceiverName(data.getReceiverName());
        // The second argument is passed empty, so the head image request carries only the receiver
        // name and the user chat-type code.
        ImageManager.get().loadHeadImg(mItemView.getReceiverHead()
                , ""
                , data.getReceiverName()
                , ChatType.USER.getCode());
    }
}
