/*
 * Binds four views of a BurnReadingActivity layout to fields on that activity, and clears them
 * again on unbind. The constructor looks up each view by id inside the given source view, and
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind may run
 * only once; after it, the target is dropped.
 */
package com.ixlaren.memobile.activity.burnreading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class BurnReadingActivity_ViewBinding<T extends BurnReadingActivity> implements Unbinder {
  /**
   * Holds the activity until unbind. A null value means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public BurnReadingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPBarProgress = Utils.findRequiredViewAsType(source, R.id.pbar_progress, "field 'mPBarProgress'", ProgressBar.class);
    target.mFLMessageContent = Utils.findRequiredViewAsType(source, R.id.fl_message_content, "field 'mFLMessageContent'", FrameLayout.class);
    target.mTVTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTVTips'", TextView.class);
    target.mIVFinishActivity = Utils.findRequiredViewAsType(source, R.id.iv_finish_activity, "field 'mIVFinishActivity'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPBarProgress = null;
    target.mFLMessageContent = null;
    target.mTVTips = null;
    target.mIVFinishActivity = null;

    this.target = null;
  }
}
