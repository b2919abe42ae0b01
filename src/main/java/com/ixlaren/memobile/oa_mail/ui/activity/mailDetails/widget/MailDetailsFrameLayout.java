/*
 * Adds no behaviour to FrameLayout. Its three constructors pass the context, attributes and
 * default style straight to the parent, so it lays out its children exactly as a plain FrameLayout
 * does.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 邮件详情内容区域的容器
 */
public class MailDetailsFrameLayout extends FrameLayout {

    public MailDetailsFrameLayout(Context context) {
        super(context);
    }

    public MailDetailsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailDetailsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
