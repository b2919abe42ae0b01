/*
 * Binds the reply box widgets to MailDetailsReplyView and releases them. The constructor finds
 * four required views in source by id, including the editor, the send button and the full-screen
 * icon. unbind nulls those fields and then the target, so the reply view's setters,
 * getReplyContent and the pre-draw listener can only work between these two calls.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.edittext.superedittext.SuperEditText;

public class MailDetailsReplyView_ViewBinding<T extends MailDetailsReplyView> implements Unbinder {
  protected T target;

  @UiThread
  public MailDetailsReplyView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTVSendWho = Utils.findRequiredViewAsType(source, R.id.tv_send_to_who, "field 'mTVSendWho'", TextView.class);
    // The reply editor must be a SuperEditText in the layout, because the lookup checks the type
    // as well as the id.
    target.mSETReplyContent = Utils.findRequiredViewAsType(source, R.id.et_reply_content, "field 'mSETReplyContent'", SuperEditText.class);
    target.mIVFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen, "field 'mIVFullScreen'", ImageView.class);
    target.mTVSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTVSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind on a binder that was already cleared throws rather than nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVSendWho = null;
    target.mSETReplyContent = null;
    target.mIVFullScreen = null;
    target.mTVSend = null;

    // Clearing the target last leaves no reference to the reply view in this binder.
    this.target = null;
  }
}
