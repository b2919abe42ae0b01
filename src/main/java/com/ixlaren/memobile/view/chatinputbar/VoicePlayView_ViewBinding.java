/*
 * Links `VoicePlayView`'s five annotated fields to their child views by resource id. Each lookup
 * goes through `findRequiredViewAsType`, which fails when the view is missing or has a different
 * type. `unbind` clears the fields and the target, so it can run only once.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class VoicePlayView_ViewBinding<T extends VoicePlayView> implements Unbinder {
  protected T target;

  @UiThread
  public VoicePlayView_ViewBinding(T target, View source) {
    this.target = target;

    target.mIVPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIVPlay'", ImageView.class);
    target.mIVStop = Utils.findRequiredViewAsType(source, R.id.iv_stop, "field 'mIVStop'", ImageView.class);
    target.mTVSure = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTVSure'", TextView.class);
    target.mTVCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTVCancel'", TextView.class);
    target.mTVPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'mTVPlayTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind` finds `target` already null and throws, instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIVPlay = null;
    target.mIVStop = null;
    target.mTVSure = null;
    target.mTVCancel = null;
    target.mTVPlayTime = null;

    this.target = null;
  }
}
