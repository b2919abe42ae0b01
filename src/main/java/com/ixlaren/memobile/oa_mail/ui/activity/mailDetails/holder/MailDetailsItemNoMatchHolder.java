/*
 * Sectioning-adapter item holder backed by a plain, empty View whose fillContent ignores the bean,
 * so the row stays blank.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.content.Context;
import android.view.View;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsContentBean;

/**
 * 适配Item：无匹配类型Holder
 */

public class MailDetailsItemNoMatchHolder extends MailDetailsItemHolder<View, MailDetailsContentBean> {

    public MailDetailsItemNoMatchHolder(Context context) {
        super(new View(context));
    }

    @Override
    public void fillContent(MailDetailsContentBean bean) {

    }
}
