/*
 * Binds a HomeMailListItem. The constructor looks up the row's six child views in source by id,
 * checks each one's class and assigns it to the matching target field. unbind nulls all six fields
 * and then drops the target, so the binding can be cleared only once. Because every lookup is
 * required, the layout must contain each id or construction fails.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.widget.homemaillistitem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

/**
 * 类:HomeMailListItem_ViewBinding
 * 类描述:邮箱首页自定义控件之邮件列表项的视图绑定
 */
public class HomeMailListItem_ViewBinding<T extends HomeMailListItem> implements Unbinder {
    protected T target;

    @UiThread
    public HomeMailListItem_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class. The quoted
        // text only names the field in that error.
        target.mIVSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIVSelect'", ImageView.class);
        target.mIVMailIcon = Utils.findRequiredViewAsType(source, R.id.iv_mail_icon, "field 'mIVMailIcon'", ImageView.class);
        target.mTVMailSendDate = Utils.findRequiredViewAsType(source, R.id.tv_mail_send_date, "field 'mTVMailSendDate'", TextView.class);
        target.mTVMailSender = Utils.findRequiredViewAsType(source, R.id.tv_mail_sender, "field 'mTVMailSender'", TextView.class);
        target.mTVMailTitle = Utils.findRequiredViewAsType(source, R.id.tv_mail_title, "field 'mTVMailTitle'", TextView.class);
        target.mIVAttachmentIcon = Utils.findRequiredViewAsType(source, R.id.iv_attachment_icon, "field 'mIVAttachmentIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIVSelect = null;
        target.mIVMailIcon = null;
        target.mTVMailSendDate = null;
        target.mTVMailSender = null;
        target.mTVMailTitle = null;
        target.mIVAttachmentIcon = null;

        // Clearing target is what makes a later unbind throw at the null check above.
        this.target = null;
    }
}
