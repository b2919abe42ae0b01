/*
 * Generated binder that ButterKnife.bind uses for HeadLoadingView: the constructor looks up each
 * child by ID in source and stores it, cast, in the target's package-visible field, failing with a
 * message naming the field if one is missing. unbind clears all five fields and the target
 * reference.
 */
package com.ixlaren.memobile.view.refreshrecyclerview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.circleloadingview.CircleLoadingView;

public class HeadLoadingView_ViewBinding<T extends HeadLoadingView> implements Unbinder {
  protected T target;

  @UiThread
  public HeadLoadingView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTVTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTVTips'", TextView.class);
    target.mTVUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_updatetime, "field 'mTVUpdateTime'", TextView.class);
    target.mCLVLoading = Utils.findRequiredViewAsType(source, R.id.clv_loading, "field 'mCLVLoading'", CircleLoadingView.class);
    target.mAVDirection = Utils.findRequiredViewAsType(source, R.id.av_direction, "field 'mAVDirection'", ArrowView.class);
    target.mTextRootView = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mTextRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks an already-unbound binder, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVTips = null;
    target.mTVUpdateTime = null;
    target.mCLVLoading = null;
    target.mAVDirection = null;
    target.mTextRootView = null;

    this.target = null;
  }
}
