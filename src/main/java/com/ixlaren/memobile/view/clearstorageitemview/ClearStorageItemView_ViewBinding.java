/*
 * ButterKnife binding for ClearStorageItemView: the constructor looks up the four row views inside
 * the given source view and assigns them to the target's fields. unbind clears those fields and
 * releases the target, so the binding can be cleared only once.
 */
package com.ixlaren.memobile.view.clearstorageitemview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.image.AvatarView;

public class ClearStorageItemView_ViewBinding<T extends ClearStorageItemView> implements Unbinder {
  protected T target;

  @UiThread
  public ClearStorageItemView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has a different type, and the quoted
    // field name appears in that error message.
    target.mAVTargetImage = Utils.findRequiredViewAsType(source, R.id.av_target_image, "field 'mAVTargetImage'", AvatarView.class);
    target.mTVStorageSize = Utils.findRequiredViewAsType(source, R.id.tv_storage_size, "field 'mTVStorageSize'", TextView.class);
    target.mTVMembersName = Utils.findRequiredViewAsType(source, R.id.tv_members_name, "field 'mTVMembersName'", TextView.class);
    target.mIVSelectState = Utils.findRequiredViewAsType(source, R.id.iv_select_state, "field 'mIVSelectState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    target.mAVTargetImage = null;
    target.mTVStorageSize = null;
    target.mTVMembersName = null;
    target.mIVSelectState = null;

    this.target = null;
  }
}
