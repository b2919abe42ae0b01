/*
 * Abstract BaseItemView base for rows in the attachment actions list, adding only pass-through
 * constructors.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlaren.memobile.base.BaseItemView;

public abstract class MailAttachmentMoreItemBaseView extends BaseItemView {

    public MailAttachmentMoreItemBaseView(Context context) {
        super(context);
    }

    public MailAttachmentMoreItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailAttachmentMoreItemBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
