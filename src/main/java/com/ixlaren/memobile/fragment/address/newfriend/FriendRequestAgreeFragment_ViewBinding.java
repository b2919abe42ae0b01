/*
 * Copies the seven view fields of FriendRequestAgreeFragment out of an inflated root by id and
 * clears them again. The constructor fills each field and unbind sets each back to null, after
 * which the binding counts as cleared.
 */
package com.ixlaren.memobile.fragment.address.newfriend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class FriendRequestAgreeFragment_ViewBinding<T extends FriendRequestAgreeFragment> implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public FriendRequestAgreeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view has the wrong type; the text names the
    // field for that error.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNavigationBar'", NavigationBar.class);
    target.mNameItemView = Utils.findRequiredViewAsType(source, R.id.nameItemView, "field 'mNameItemView'", ContentItemView.class);
    target.mRefuseView = Utils.findRequiredViewAsType(source, R.id.btnRefuse, "field 'mRefuseView'", ColorBackgroundButton.class);
    target.mAgreeView = Utils.findRequiredViewAsType(source, R.id.btnAgree, "field 'mAgreeView'", ColorBackgroundButton.class);
    target.mExtraMsgTv = Utils.findRequiredViewAsType(source, R.id.extraMsgTv, "field 'mExtraMsgTv'", TextView.class);
    target.mOperationLayout = Utils.findRequiredViewAsType(source, R.id.operationLayout, "field 'mOperationLayout'", LinearLayout.class);
    target.mNoticeTv = Utils.findRequiredViewAsType(source, R.id.noticeTv, "field 'mNoticeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNavigationBar = null;
    target.mNameItemView = null;
    target.mRefuseView = null;
    target.mAgreeView = null;
    target.mExtraMsgTv = null;
    target.mOperationLayout = null;
    target.mNoticeTv = null;

    this.target = null;
  }
}
