/*
 * Binds the four views of the join request fragment from its inflated layout and clears them
 * again. The constructor writes straight into the target's fields. unbind nulls each field and the
 * target, so a second call throws.
 */
package com.ixlaren.memobile.fragment.corporationapply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class CorporationApplyFragment_ViewBinding<T extends CorporationApplyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CorporationApplyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.mTvTips, "field 'mTvTips'", TextView.class);
    // Each lookup throws if the id is absent from the layout, so a renamed or removed view fails
    // at bind time instead of on first use.
    target.mEtApply = Utils.findRequiredViewAsType(source, R.id.mEtApply, "field 'mEtApply'", EditText.class);
    target.mTvlimit = Utils.findRequiredViewAsType(source, R.id.mTvlimit, "field 'mTvlimit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of the first unbind, so a repeated call stops here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mTvTips = null;
    target.mEtApply = null;
    target.mTvlimit = null;

    this.target = null;
  }
}
