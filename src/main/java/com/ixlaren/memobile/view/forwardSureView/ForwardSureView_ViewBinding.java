/*
 * Assigns ForwardSureView's five view fields from views looked up by id in the source view. The
 * lookup fails with a message naming the field when a view is missing or has the wrong type.
 * unbind nulls those fields and releases the target, and it may run only once.
 */
package com.ixlaren.memobile.view.forwardSureView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class ForwardSureView_ViewBinding<T extends ForwardSureView> implements Unbinder {
  /**
   * Held until unbind; when it is null, the bindings have been cleared.
   */
  protected T target;

  @UiThread
  public ForwardSureView_ViewBinding(T target, View source) {
    this.target = target;

    // The ids and types here must match the @BindView fields in ForwardSureView and the views in
    // its layout.
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
    target.mRVForwardTarget = Utils.findRequiredViewAsType(source, R.id.rv_forward_targets, "field 'mRVForwardTarget'", RecyclerView.class);
    target.mFLForwardContent = Utils.findRequiredViewAsType(source, R.id.fl_forward_content, "field 'mFLForwardContent'", FrameLayout.class);
    target.mTVSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTVSend'", TextView.class);
    target.mTVCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTVCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the view references held by the target.
    target.mTVTitle = null;
    target.mRVForwardTarget = null;
    target.mFLForwardContent = null;
    target.mTVSend = null;
    target.mTVCancel = null;

    // Clearing target marks this binding as used, which the check above depends on.
    this.target = null;
  }
}
