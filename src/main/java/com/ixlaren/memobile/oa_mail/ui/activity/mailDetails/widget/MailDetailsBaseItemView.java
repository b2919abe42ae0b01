/*
 * Abstract parent for the layouts embedded in the mail detail page. It adds no behaviour of its
 * own: each of the three standard view constructors is passed straight to BaseRelativeLayout, and
 * subclasses override that class's layout id and init hooks.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlaren.memobile.oa_mail.ui.widget.BaseRelativeLayout;

/**
 * 邮件详情页中引用的 Layout 的父类.
 */
public abstract class MailDetailsBaseItemView extends BaseRelativeLayout {


    public MailDetailsBaseItemView(Context context) {
        super(context);
    }

    public MailDetailsBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailDetailsBaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
