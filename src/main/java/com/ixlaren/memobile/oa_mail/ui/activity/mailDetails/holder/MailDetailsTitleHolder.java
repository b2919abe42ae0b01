/*
 * Header holder that inflates view_mail_details_title and uses its root as a TextView, setting the
 * text from the title bean.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsTitleBean;

/**
 * 邮件详情的 Title holder
 */

public class MailDetailsTitleHolder extends MailDetailsHeaderHolder<TextView, MailDetailsTitleBean> {

    public MailDetailsTitleHolder(Context context) {
        // The cast requires the layout's root to be a TextView; any other root throws
        // ClassCastException here.
        super((TextView) View.inflate(context, R.layout.view_mail_details_title, null));
    }

    @Override
    public void fillContent(MailDetailsTitleBean bean) {
        mRealItemView.setText(bean.getTitle());
    }
}
