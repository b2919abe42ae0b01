/*
 * Abstract base for attachment rows that also serve as AttachmentManager callbacks. It is typed on
 * itself, so each callback hands back the row it concerns.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlaren.memobile.oa_mail.ui.manager.AttachmentManager;

/**
 * 邮件详情附件item预览图
 */
public abstract class MailDetailsAttachmentBaseView extends MailDetailsBaseItemView
        implements AttachmentManager.AttachmentCallback<MailDetailsAttachmentBaseView> {

    /**
     * The constructors only pass through; the callback methods come from concrete subclasses.
     */
    public MailDetailsAttachmentBaseView(Context context) {
        super(context);
    }

    public MailDetailsAttachmentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailDetailsAttachmentBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
