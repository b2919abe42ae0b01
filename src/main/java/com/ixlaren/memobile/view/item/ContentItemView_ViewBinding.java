/*
 * Wires a ContentItemView to the child views of its inflated layout and later releases them,
 * following ButterKnife's Unbinder contract. The constructor looks up each child by resource id
 * inside the source view and stores it directly into a field of the target, so those fields are
 * usable as soon as construction returns. unbind reverses this by nulling the same eighteen fields
 * and then dropping the target reference, so a second unbind call fails instead of silently
 * repeating.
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
import com.ixlaren.memobile.view.messagecountview.MessageCountView;

/**
 * Generic over T so a binding for a subclass of ContentItemView can extend this class and still
 * reach the target through its own type.
 */
public class ContentItemView_ViewBinding<T extends ContentItemView> implements Unbinder {
  /**
   * Holds the bound view until unbind runs; null here means the bindings were already cleared,
   * which unbind checks first.
   */
  protected T target;

  @UiThread
  public ContentItemView_ViewBinding(T target, View source) {
    // Stored before the lookups so that unbind later clears exactly this object.
    this.target = target;

    // Each lookup searches source's view hierarchy for the id and casts the result to the given
    // class; if the id is absent or the view has another type, ButterKnife throws and includes the
    // quoted field description in the message, so a layout without any of these ids fails here at
    // construction rather than later on a null field.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'mRootLayout'", LinearLayout.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'mSwitchButton'", IOSSwitchButton.class);
    target.mLeftCheckBox = Utils.findRequiredViewAsType(source, R.id.chkItem, "field 'mLeftCheckBox'", CheckBox.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    target.mHintTextView = Utils.findRequiredViewAsType(source, R.id.hintTextView, "field 'mHintTextView'", TextView.class);
    target.mNoticeTextView = Utils.findRequiredViewAsType(source, R.id.noticeTextView, "field 'mNoticeTextView'", TextView.class);
    target.mNoticeImageView = Utils.findRequiredViewAsType(source, R.id.noticeImgView, "field 'mNoticeImageView'", ImageView.class);
    target.mRightFirstTextView = Utils.findRequiredViewAsType(source, R.id.rightFirstTextView, "field 'mRightFirstTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.headImgeView, "field 'mImageView'", ImageView.class);
    target.mRightSecondImgeView = Utils.findRequiredViewAsType(source, R.id.rightSecondImgeView, "field 'mRightSecondImgeView'", ImageView.class);
    target.mRightFirstImageView = Utils.findRequiredViewAsType(source, R.id.rightFirstImgeView, "field 'mRightFirstImageView'", ImageView.class);
    target.mRightFirstButton = Utils.findRequiredViewAsType(source, R.id.rightFirstButton, "field 'mRightFirstButton'", Button.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.rightLayout, "field 'mRightLayout'", LinearLayout.class);
    target.mRightCenterScaleImgeView = Utils.findRequiredViewAsType(source, R.id.rightCenterScaleImgeView, "field 'mRightCenterScaleImgeView'", ImageView.class);
    target.mRightCenterScaleImgeLayout = Utils.findRequiredViewAsType(source, R.id.rightCenterScaleImgeLayout, "field 'mRightCenterScaleImgeLayout'", LinearLayout.class);
    // Custom types are checked the same way, so the element with id edtLayout must be an
    // EdittextLayoutView or a subclass of it.
    target.mContentEditLayout = Utils.findRequiredViewAsType(source, R.id.edtLayout, "field 'mContentEditLayout'", EdittextLayoutView.class);
    target.mContenLayout = Utils.findRequiredViewAsType(source, R.id.rootContentLayout, "field 'mContenLayout'", LinearLayout.class);
    target.mMessageCountView = Utils.findRequiredViewAsType(source, R.id.messageCountView, "field 'mMessageCountView'", MessageCountView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a repeated call, since target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field means the target no longer holds references to these child views after
    // unbinding.
    target.mRootLayout = null;
    target.mSwitchButton = null;
    target.mLeftCheckBox = null;
    target.mTitleTextView = null;
    target.mHintTextView = null;
    target.mNoticeTextView = null;
    target.mNoticeImageView = null;
    target.mRightFirstTextView = null;
    target.mImageView = null;
    target.mRightSecondImgeView = null;
    target.mRightFirstImageView = null;
    target.mRightFirstButton = null;
    target.mRightLayout = null;
    target.mRightCenterScaleImgeView = null;
    target.mRightCenterScaleImgeLayout = null;
    target.mContentEditLayout = null;
    target.mContenLayout = null;
    target.mMessageCountView = null;

    // Cleared last so the guard above trips on every later call.
    this.target = null;
  }
}
