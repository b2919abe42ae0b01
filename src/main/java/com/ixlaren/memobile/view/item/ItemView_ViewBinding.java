/*
 * Binds fourteen view fields of an ItemView to children of its layout and clears them again,
 * following ButterKnife's Unbinder contract. The constructor resolves each resource id under the
 * source view and assigns the typed result to the target's field; unbind nulls those fields and
 * then the target reference, so calling it twice throws.
 */
package com.ixlaren.memobile.view.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.edittext.EdittextLayoutView;

/**
 * Generic over T so a binding for an ItemView subclass can extend this class and keep the target's
 * specific type.
 */
public class ItemView_ViewBinding<T extends ItemView> implements Unbinder {
  /**
   * Non-null from construction until unbind; null signals the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public ItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the requested
    // class, naming the field in the message, so the layout must contain all fourteen ids with
    // matching types.
    target.mRootlayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'mRootlayout'", LinearLayout.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'mSwitchButton'", IOSSwitchButton.class);
    target.mLeftCheckBox = Utils.findRequiredViewAsType(source, R.id.chkItem, "field 'mLeftCheckBox'", CheckBox.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    target.mHintTextView = Utils.findRequiredViewAsType(source, R.id.hintTextView, "field 'mHintTextView'", TextView.class);
    target.mNoticeTextView = Utils.findRequiredViewAsType(source, R.id.noticeTextView, "field 'mNoticeTextView'", TextView.class);
    target.mRightFirstTextView = Utils.findRequiredViewAsType(source, R.id.rightFirstTextView, "field 'mRightFirstTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.headImgeView, "field 'mImageView'", ImageView.class);
    target.mRightSecondImgeView = Utils.findRequiredViewAsType(source, R.id.rightSecondImgeView, "field 'mRightSecondImgeView'", ImageView.class);
    target.mRightFirstImageView = Utils.findRequiredViewAsType(source, R.id.rightFirstImgeView, "field 'mRightFirstImageView'", ImageView.class);
    target.mRightFirstButton = Utils.findRequiredViewAsType(source, R.id.rightFirstButton, "field 'mRightFirstButton'", Button.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.rightLayout, "field 'mRightLayout'", LinearLayout.class);
    target.mRightCenterScaleImgeView = Utils.findRequiredViewAsType(source, R.id.rightCenterScaleImgeView, "field 'mRightCenterScaleImgeView'", ImageView.class);
    target.mContentEditLayout = Utils.findRequiredViewAsType(source, R.id.edtLayout, "field 'mContentEditLayout'", EdittextLayoutView.class);
  }

  /**
   * Subclass overrides must call this so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releases the target's references to the child views after unbinding.
    target.mRootlayout = null;
    target.mSwitchButton = null;
    target.mLeftCheckBox = null;
    target.mTitleTextView = null;
    target.mHintTextView = null;
    target.mNoticeTextView = null;
    target.mRightFirstTextView = null;
    target.mImageView = null;
    target.mRightSecondImgeView = null;
    target.mRightFirstImageView = null;
    target.mRightFirstButton = null;
    target.mRightLayout = null;
    target.mRightCenterScaleImgeView = null;
    target.mContentEditLayout = null;

    // Done after the fields are cleared so the null check above catches any later call.
    this.target = null;
  }
}
