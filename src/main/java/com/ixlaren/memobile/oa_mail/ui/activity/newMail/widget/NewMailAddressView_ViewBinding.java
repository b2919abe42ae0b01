/*
 * Butter Knife binding for NewMailAddressView. The constructor looks up each annotated view by id
 * in source and assigns it to the target's field, and unbind nulls those fields.
 * findRequiredViewAsType throws when an id is missing or the view has the wrong type, and its
 * description string names the field in that error.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class NewMailAddressView_ViewBinding<T extends NewMailAddressView> implements Unbinder {
  protected T target;

  @UiThread
  public NewMailAddressView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
    target.mIVAddMember = Utils.findRequiredViewAsType(source, R.id.iv_add_member, "field 'mIVAddMember'", ImageView.class);
    target.mNMATVMember = Utils.findRequiredViewAsType(source, R.id.nmatv_member, "field 'mNMATVMember'", NewMailAddressTextView.class);
    target.mLLMemberDetails = Utils.findRequiredViewAsType(source, R.id.ll_member_details, "field 'mLLMemberDetails'", LinearLayout.class);
    target.mTVName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTVName'", TextView.class);
    target.mTVEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTVEmail'", TextView.class);
    target.mTVDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTVDelete'", TextView.class);
    target.mTVCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTVCancel'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVTitle = null;
    target.mIVAddMember = null;
    target.mNMATVMember = null;
    target.mLLMemberDetails = null;
    target.mTVName = null;
    target.mTVEmail = null;
    target.mTVDelete = null;
    target.mTVCancel = null;

    // Cleared last so that a repeat unbind is caught by the check above.
    this.target = null;
  }
}
