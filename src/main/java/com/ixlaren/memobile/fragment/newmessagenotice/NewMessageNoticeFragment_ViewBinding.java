/*
 * Binds the top bar and the row container of NewMessageNoticeFragment from the inflated view, and
 * clears both on unbind. initViews, addViews and the receive switch all use these fields, so the
 * binding must be in place before they run.
 */
package com.ixlaren.memobile.fragment.newmessagenotice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class NewMessageNoticeFragment_ViewBinding<T extends NewMessageNoticeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewMessageNoticeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.mLayout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mLayout = null;

    this.target = null;
  }
}
