/*
 * Looks up the five views of GroupSettingMemberItemView (head image, name text, edit image, delete
 * image and head layout) by id under the source view, and assigns them to its fields. The lookup
 * fails if a required id is missing or has another type. unbind sets all five fields to null and
 * drops the target, so calling it again throws IllegalStateException.
 */
package com.ixlaren.memobile.view.horizontalrecycleview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.circleimageview.CircleImageView;

public class GroupSettingMemberItemView_ViewBinding<T extends GroupSettingMemberItemView> implements Unbinder {
  protected T target;

  @UiThread
  public GroupSettingMemberItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mImg = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'mImg'", CircleImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'nameTextView'", TextView.class);
    target.mEditImageView = Utils.findRequiredViewAsType(source, R.id.editImg, "field 'mEditImageView'", ImageView.class);
    target.mDeleteImageView = Utils.findRequiredViewAsType(source, R.id.deleteImg, "field 'mDeleteImageView'", ImageView.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.headLayout, "field 'mHeadLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImg = null;
    target.nameTextView = null;
    target.mEditImageView = null;
    target.mDeleteImageView = null;
    target.mHeadLayout = null;

    this.target = null;
  }
}
