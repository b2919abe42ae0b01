/*
 * Connects SearchMailListItem's annotated fields to views inside the source view. The constructor
 * looks up each id, checks its type and stores the view in the target's field. unbind clears those
 * fields and the target, and a second unbind throws.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class SearchMailListItem_ViewBinding<T extends SearchMailListItem> implements Unbinder {
    protected T target;

    @UiThread
    public SearchMailListItem_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted field name goes into that error.
        target.mIVMailIcon = Utils.findRequiredViewAsType(source, R.id.iv_mail_icon, "field 'mIVMailIcon'", ImageView.class);
        target.mTVMailSendDate = Utils.findRequiredViewAsType(source, R.id.tv_mail_send_date, "field 'mTVMailSendDate'", TextView.class);
        target.mTVMailSender = Utils.findRequiredViewAsType(source, R.id.tv_mail_sender, "field 'mTVMailSender'", TextView.class);
        target.mTVMailTitle = Utils.findRequiredViewAsType(source, R.id.tv_mail_title, "field 'mTVMailTitle'", TextView.class);
        target.mIVAttachmentIcon = Utils.findRequiredViewAsType(source, R.id.iv_attachment_icon, "field 'mIVAttachmentIcon'", ImageView.class);
    }

    /**
     * Subclasses that override this must call it, so that these fields are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIVMailIcon = null;
        target.mTVMailSendDate = null;
        target.mTVMailSender = null;
        target.mTVMailTitle = null;
        target.mIVAttachmentIcon = null;

        this.target = null;
    }
}
