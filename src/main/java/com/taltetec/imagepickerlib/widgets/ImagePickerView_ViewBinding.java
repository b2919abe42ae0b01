/*
 * Binds ImagePickerView's annotated fields to views found in the given source view by id, and
 * clears them on unbind. The constructor looks up each of the ten ids with findRequiredViewAsType,
 * which throws if a view is missing or has the wrong type, so the inflated layout must contain all
 * of them. unbind nulls the same fields and the stored target, so a second unbind throws.
 */
package com.taltetec.imagepickerlib.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltetec.imagepickerlib.R;

public class ImagePickerView_ViewBinding<T extends ImagePickerView> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
public ImagePickerView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description names the field in the exception message when the lookup fails.
    target.mRVRecentImages = Utils.findRequiredViewAsType(source, R.id.rv_recent_images, "field 'mRVRecentImages'", EmptyRecyclerView.class);
    target.mTVAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'mTVAlbum'", TextView.class);
    target.mTVShoot = Utils.findRequiredViewAsType(source, R.id.tv_shoot, "field 'mTVShoot'", TextView.class);
    target.mTVCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTVCancel'", TextView.class);
    target.mTVEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTVEmpty'", TextView.class);
    target.mTvLocalFile = Utils.findRequiredViewAsType(source, R.id.tv_localfile, "field 'mTvLocalFile'", TextView.class);
    target.mTVFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTVFinish'", TextView.class);
    target.mLLFunctionArea = Utils.findRequiredViewAsType(source, R.id.ll_function_area, "field 'mLLFunctionArea'", LinearLayout.class);
    target.mRLFinishArea = Utils.findRequiredViewAsType(source, R.id.rl_finish_area, "field 'mRLFinishArea'", RelativeLayout.class);
    target.mFileLayout = Utils.findRequiredViewAsType(source, R.id.mFileLayout, "field 'mFileLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRVRecentImages = null;
    target.mTVAlbum = null;
    target.mTVShoot = null;
    target.mTVCancel = null;
    target.mTVEmpty = null;
    target.mTvLocalFile = null;
    target.mTVFinish = null;
    target.mLLFunctionArea = null;
    target.mRLFinishArea = null;
    target.mFileLayout = null;

    // Clearing target drops this binding's reference to the panel and marks the bindings as
    // cleared.
    this.target = null;
  }
}
