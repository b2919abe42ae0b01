/*
 * Butter Knife binder that fills five view fields of InfoCardView from an inflated source view,
 * then clears them again. The constructor looks up each view by id and checks its type. unbind
 * sets the fields to null and drops the target, so it can run only once per binder.
 */
package com.ixlaren.memobile.fragment.mysettings.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class InfoCardView_ViewBinding<T extends InfoCardView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoCardView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.mCompanyNameTv = Utils.findRequiredViewAsType(source, R.id.companyNameTv, "field 'mCompanyNameTv'", TextView.class);
    target.mUserImg = Utils.findRequiredViewAsType(source, R.id.userImg, "field 'mUserImg'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'mNameTv'", TextView.class);
    target.mPostionTv = Utils.findRequiredViewAsType(source, R.id.postionTv, "field 'mPostionTv'", TextView.class);
    target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.emailTv, "field 'mEmailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCompanyNameTv = null;
    target.mUserImg = null;
    target.mNameTv = null;
    target.mPostionTv = null;
    target.mEmailTv = null;

    this.target = null;
  }
}
