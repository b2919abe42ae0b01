/*
 * Binds the record icon, finish icon and status view of a VoiceRecordView2 to its fields by id,
 * and fails if any of them is missing or has the wrong type. unbind clears those fields and
 * forgets the target.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class VoiceRecordView2_ViewBinding<T extends VoiceRecordView2> implements Unbinder {
  protected T target;

  @UiThread
  public VoiceRecordView2_ViewBinding(T target, View source) {
    this.target = target;

    target.mIVRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'mIVRecord'", ImageView.class);
    target.mIVFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIVFinish'", ImageView.class);
    target.mTVStateMsg = Utils.findRequiredViewAsType(source, R.id.tv_state_msg, "field 'mTVStateMsg'", LineWaveVoiceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIVRecord = null;
    target.mIVFinish = null;
    target.mTVStateMsg = null;

    this.target = null;
  }
}
