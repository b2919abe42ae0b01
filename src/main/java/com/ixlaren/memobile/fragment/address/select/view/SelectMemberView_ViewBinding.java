/*
 * Connects a SelectMemberView to the views inside its layout and later disconnects them. The
 * constructor looks up thirteen views by resource id in the source view and stores each one in the
 * matching field of the target. unbind sets those same fields back to null and drops the target
 * reference. The constructor must run before any of these fields are read, and unbind works only
 * once per binding object.
 */
package com.ixlaren.memobile.fragment.address.select.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.view.AddressSortView;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.view.edittext.DelayListenerEditText;
import com.ixlaren.memobile.view.searchview.SearchContentView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

/**
 * The type parameter lets a subclass of SelectMemberView reuse this binding. The binding holds on
 * to target until unbind clears it.
 */
public class SelectMemberView_ViewBinding<T extends SelectMemberView> implements Unbinder {
  protected T target;

  @UiThread
  public SelectMemberView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view is not of the requested
    // class. The quoted field name is used to label that failure.
    target.mAddressSortView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'mAddressSortView'", AddressSortView.class);
    target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
    target.mNaviScrollView = Utils.findRequiredViewAsType(source, R.id.naviScrView, "field 'mNaviScrollView'", NaviScrollView.class);
    target.mTVSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTVSearch'", TextView.class);
    target.mIVClean = Utils.findRequiredViewAsType(source, R.id.iv_clean, "field 'mIVClean'", ImageView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'mSearchEditText'", DelayListenerEditText.class);
    target.mDepartmentSelectView = Utils.findRequiredViewAsType(source, R.id.departmentSelectView, "field 'mDepartmentSelectView'", AddressDepartmentSelectView.class);
    target.mSearchContentView = Utils.findRequiredViewAsType(source, R.id.searchContentView, "field 'mSearchContentView'", SearchContentView.class);
    // mMaskView is fetched as a plain View, so only its presence is checked and no type check is
    // made.
    target.mMaskView = Utils.findRequiredView(source, R.id.maskView, "field 'mMaskView'");
    target.mUserGalleryLayout = Utils.findRequiredViewAsType(source, R.id.userGalleryLayout, "field 'mUserGalleryLayout'", LinearLayout.class);
    target.mTVSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'mTVSelectCount'", TextView.class);
    target.mLLMultiSelectArea = Utils.findRequiredViewAsType(source, R.id.ll_multi_select_area, "field 'mLLMultiSelectArea'", LinearLayout.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.mBtnSubmit, "field 'mBtnSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAddressSortView = null;
    target.mNBarNavigation = null;
    target.mNaviScrollView = null;
    target.mTVSearch = null;
    target.mIVClean = null;
    target.mSearchEditText = null;
    target.mDepartmentSelectView = null;
    target.mSearchContentView = null;
    target.mMaskView = null;
    target.mUserGalleryLayout = null;
    target.mTVSelectCount = null;
    target.mLLMultiSelectArea = null;
    target.mBtnSubmit = null;

    // Clearing this reference is what makes the check above reject a repeated unbind.
    this.target = null;
  }
}
