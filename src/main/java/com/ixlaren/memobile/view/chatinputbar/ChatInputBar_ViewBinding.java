/*
 * Binds ChatInputBar's view fields by id to children of source with Butter Knife, and clears them
 * on unbind. The constructor looks up each id, checks the view's type and assigns it straight into
 * target's fields, which therefore must not be private. unbind then nulls the same fields and
 * drops target.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.emoji.ExpressionEditText;

public class ChatInputBar_ViewBinding<T extends ChatInputBar> implements Unbinder {
  protected T target;

  @UiThread
  public ChatInputBar_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is what Butter Knife reports when an id is absent from source
    // or its view is not of the requested class.
    target.mExtensionBar = Utils.findRequiredViewAsType(source, R.id.rl_extensionbar, "field 'mExtensionBar'", RelativeLayout.class);
    target.mIVInputModel = Utils.findRequiredViewAsType(source, R.id.iv_inputmodel, "field 'mIVInputModel'", ImageView.class);
    target.mIVFunction = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIVFunction'", ImageView.class);
    target.mIVExpression = Utils.findRequiredViewAsType(source, R.id.iv_expression, "field 'mIVExpression'", ImageView.class);
    target.mIVImageSelect = Utils.findRequiredViewAsType(source, R.id.iv_image_select, "field 'mIVImageSelect'", ImageView.class);
    target.mIVTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'mIVTakePhoto'", ImageView.class);
    target.mETSendText = Utils.findRequiredViewAsType(source, R.id.et_sendtext, "field 'mETSendText'", ExpressionEditText.class);
    target.mSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mSend'", TextView.class);
    target.mLLTipsArea = Utils.findRequiredViewAsType(source, R.id.ll_tips_area, "field 'mLLTipsArea'", LinearLayout.class);
    target.mRLInputArea = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'mRLInputArea'", LinearLayout.class);
  }

  /**
   * Overrides of unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, ChatInputBar no longer references these views.
    target.mExtensionBar = null;
    target.mIVInputModel = null;
    target.mIVFunction = null;
    target.mIVExpression = null;
    target.mIVImageSelect = null;
    target.mIVTakePhoto = null;
    target.mETSendText = null;
    target.mSend = null;
    target.mLLTipsArea = null;
    target.mRLInputArea = null;

    this.target = null;
  }
}
