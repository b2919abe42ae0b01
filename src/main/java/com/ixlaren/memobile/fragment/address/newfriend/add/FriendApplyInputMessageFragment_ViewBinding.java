/*
 * Connects FriendApplyInputMessageFragment's four view fields to views found by id in the given
 * root view, and undoes that on unbind. unbind clears each field and the stored target, so a
 * second call finds a null target and throws IllegalStateException.
 */
package com.ixlaren.memobile.fragment.address.newfriend.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class FriendApplyInputMessageFragment_ViewBinding<T extends FriendApplyInputMessageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FriendApplyInputMessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNavigationBar'", NavigationBar.class);
    target.mNameItemView = Utils.findRequiredViewAsType(source, R.id.nameItemView, "field 'mNameItemView'", ContentItemView.class);
    target.mMessageEditView = Utils.findRequiredViewAsType(source, R.id.msgEdit, "field 'mMessageEditView'", EditText.class);
    target.mNoticeTextView = Utils.findRequiredViewAsType(source, R.id.noticeTv, "field 'mNoticeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment's view objects be released while the fragment itself
    // lives on.
    target.mNavigationBar = null;
    target.mNameItemView = null;
    target.mMessageEditView = null;
    target.mNoticeTextView = null;

    this.target = null;
  }
}
