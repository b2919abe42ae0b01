/*
 * Connects EditInfoFragment's view fields to the views in its layout and clears them again. The
 * constructor looks up each view by id and assigns the fragment's field. unbind nulls those fields
 * and the stored target, so it may run only once per binding.
 */
package com.ixlaren.memobile.fragment.editinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.personinformation.CorpItemView;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class EditInfoFragment_ViewBinding<T extends EditInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EditInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source or the view has the wrong
    // type, so the layout must contain all five ids.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mLayoutBasic = Utils.findRequiredViewAsType(source, R.id.mLayoutBasic, "field 'mLayoutBasic'", LinearLayout.class);
    target.mCIV = Utils.findRequiredViewAsType(source, R.id.mCIV, "field 'mCIV'", CorpItemView.class);
    target.mCIVBelong = Utils.findRequiredViewAsType(source, R.id.mCIVBelong, "field 'mCIVBelong'", ContentItemView.class);
    target.mLayoutContact = Utils.findRequiredViewAsType(source, R.id.mLayoutContact, "field 'mLayoutContact'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mLayoutBasic = null;
    target.mCIV = null;
    target.mCIVBelong = null;
    target.mLayoutContact = null;

    this.target = null;
  }
}
