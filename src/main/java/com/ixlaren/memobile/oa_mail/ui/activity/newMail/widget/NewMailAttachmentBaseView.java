/*
 * Abstract base for attachment rows that only passes the three standard view constructors through
 * to NewMailBaseItemView, so attachment holders can be typed against any attachment row.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * desc: 新建邮件中附件部分的基类Item
 */

public abstract class NewMailAttachmentBaseView extends NewMailBaseItemView {
    public NewMailAttachmentBaseView(Context context) {
        super(context);
    }

    public NewMailAttachmentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMailAttachmentBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
