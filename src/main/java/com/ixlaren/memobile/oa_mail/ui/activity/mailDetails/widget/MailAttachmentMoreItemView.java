/*
 * A row view for the attachment action list. Its only addition is the layout resource it returns
 * from getLayoutId to MailAttachmentMoreItemBaseView; the three constructors pass straight through
 * to the base class.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlaren.memobile.R;

/**
 * 附件“更多”列表的条目视图
 */
public class MailAttachmentMoreItemView extends MailAttachmentMoreItemBaseView {

    public MailAttachmentMoreItemView(Context context) {
        super(context);
    }

    public MailAttachmentMoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailAttachmentMoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_mail_attachment_more_item;
    }
}
