/*
 * Binds the GroupCreateView fields to its child views by ID and clears them again on unbind;
 * ButterKnife.bind on that view goes through this class.
 */
package com.ixlaren.memobile.fragment.address.group.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.gridview.RecycyleGridLayout;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.SectionView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class GroupCreateView_ViewBinding<T extends GroupCreateView> implements Unbinder {
  protected T target;

  @UiThread
  public GroupCreateView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from the inflated layout or the view has a different
    // type, and the quoted field name appears in that error message.
    target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
    target.mNameEditItemView = Utils.findRequiredViewAsType(source, R.id.nameItemView, "field 'mNameEditItemView'", ContentItemView.class);
    target.mAdminItemView = Utils.findRequiredViewAsType(source, R.id.adminItemView, "field 'mAdminItemView'", ContentItemView.class);
    target.mAddMemBerTitleSectionView = Utils.findRequiredViewAsType(source, R.id.mAddSectionView, "field 'mAddMemBerTitleSectionView'", SectionView.class);
    target.mMemberGroupLayout = Utils.findRequiredViewAsType(source, R.id.editMemberView, "field 'mMemberGroupLayout'", RecycyleGridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the references to the child views; the target must not use these
    // fields afterwards.
    target.mNBarNavigation = null;
    target.mNameEditItemView = null;
    target.mAdminItemView = null;
    target.mAddMemBerTitleSectionView = null;
    target.mMemberGroupLayout = null;

    this.target = null;
  }
}
