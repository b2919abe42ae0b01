/*
 * Binding for NewMailAttachmentView: finds the delete icon, type icon, title and size views by id
 * and assigns them to the target, then nulls them on unbind. A missing or mistyped view makes the
 * constructor throw.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class NewMailAttachmentView_ViewBinding<T extends NewMailAttachmentView> implements Unbinder {
  protected T target;

  @UiThread
  public NewMailAttachmentView_ViewBinding(T target, View source) {
    this.target = target;

    target.mIVDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIVDelete'", ImageView.class);
    target.mIVAttachmentIcon = Utils.findRequiredViewAsType(source, R.id.iv_attachment_icon, "field 'mIVAttachmentIcon'", ImageView.class);
    target.mTVAttachmentTitle = Utils.findRequiredViewAsType(source, R.id.tv_attachment_title, "field 'mTVAttachmentTitle'", TextView.class);
    target.mTVAttachmentSize = Utils.findRequiredViewAsType(source, R.id.tv_attachment_size, "field 'mTVAttachmentSize'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIVDelete = null;
    target.mIVAttachmentIcon = null;
    target.mTVAttachmentTitle = null;
    target.mTVAttachmentSize = null;

    this.target = null;
  }
}
