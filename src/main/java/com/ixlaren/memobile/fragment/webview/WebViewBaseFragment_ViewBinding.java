/*
 * Binds the four views of WebViewBaseFragment by id from the given source view and releases them
 * again. The constructor looks up each id and casts the result to the field's type, using the
 * quoted field name in the message if a view is missing; unbind nulls those fields and the stored
 * target.
 */
package com.ixlaren.memobile.fragment.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.webview.indicator.CoolIndicator;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.watermarkView.WatermarkView;

public class WebViewBaseFragment_ViewBinding<T extends WebViewBaseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewBaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
    target.mWebv = Utils.findRequiredViewAsType(source, R.id.mWebv, "field 'mWebv'", WebView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CoolIndicator.class);
    target.mWatermarkView = Utils.findRequiredViewAsType(source, R.id.watermark, "field 'mWatermarkView'", WatermarkView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mWebv = null;
    target.indicator = null;
    target.mWatermarkView = null;

    this.target = null;
  }
}
