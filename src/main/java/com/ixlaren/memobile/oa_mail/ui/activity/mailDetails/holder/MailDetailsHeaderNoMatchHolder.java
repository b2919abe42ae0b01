/*
 * Sectioning-adapter header holder backed by a plain, empty View whose fillContent ignores the
 * bean, so the header stays blank.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.content.Context;
import android.view.View;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsContentBean;

/**
 * 适配Header：无匹配类型的Holder
 */

public class MailDetailsHeaderNoMatchHolder extends MailDetailsHeaderHolder<View, MailDetailsContentBean> {

    public MailDetailsHeaderNoMatchHolder(Context context) {
        super(new View(context));
    }

    @Override
    public void fillContent(MailDetailsContentBean bean) {

    }
}
