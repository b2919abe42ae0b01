/*
 * Abstract base for every new-mail row view, adding only the three standard constructors to
 * BaseRelativeLayout; subclasses supply the layout id and the initViews, initListeners and
 * initData hooks.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlaren.memobile.oa_mail.ui.widget.BaseRelativeLayout;

/**
 * desc: 新建邮件基类Item布局
 */

public abstract class NewMailBaseItemView extends BaseRelativeLayout {

    public NewMailBaseItemView(Context context) {
        super(context);
    }

    public NewMailBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMailBaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
