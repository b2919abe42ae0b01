/*
 * Binds the eight view fields of FilePickerActivity from the inflated layout and clears them again
 * on unbind. The constructor resolves each id against the source view. unbind nulls every field
 * and then the target, so the binding can be released only once.
 */
package com.ixlaren.memobile.filepicker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.filepicker.view.FilePickerTopBar;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;

public class FilePickerActivity_ViewBinding<T extends FilePickerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FilePickerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view is not of
    // the given class; the quoted field name appears in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", FilePickerTopBar.class);
    target.mTabLayoutRecent = Utils.findRequiredViewAsType(source, R.id.mTabLayoutRecent, "field 'mTabLayoutRecent'", TabLayout.class);
    target.mTabLayoutLocal = Utils.findRequiredViewAsType(source, R.id.mTabLayoutLocal, "field 'mTabLayoutLocal'", TabLayout.class);
    target.mViewPagerHome = Utils.findRequiredViewAsType(source, R.id.mViewPagerHome, "field 'mViewPagerHome'", ViewPager.class);
    target.mViewPagerRecent = Utils.findRequiredViewAsType(source, R.id.mViewPagerRecent, "field 'mViewPagerRecent'", ViewPager.class);
    target.mViewPagerLocal = Utils.findRequiredViewAsType(source, R.id.mViewPagerLocal, "field 'mViewPagerLocal'", ViewPager.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.mTvSize, "field 'mTvSize'", TextView.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.mBtnSend, "field 'mBtnSend'", ColorBackgroundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mTabLayoutRecent = null;
    target.mTabLayoutLocal = null;
    target.mViewPagerHome = null;
    target.mViewPagerRecent = null;
    target.mViewPagerLocal = null;
    target.mTvSize = null;
    target.mBtnSend = null;
    this.target = null;
  }
}
