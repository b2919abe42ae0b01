/*
 * Binds the six annotated view fields of a CacheCleanActivity from a source view hierarchy and
 * clears them again. The constructor looks each id up with Utils.findRequiredViewAsType, which
 * fails with the quoted field description when a view is absent or of another type. unbind nulls
 * every field and the stored target.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.cacheClean;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBar;

public class CacheCleanActivity_ViewBinding<T extends CacheCleanActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CacheCleanActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mIVCacheCleanWaiting = Utils.findRequiredViewAsType(source, R.id.iv_cache_clean_Waiting, "field 'mIVCacheCleanWaiting'", ImageView.class);
        target.mNTBTitle = Utils.findRequiredViewAsType(source, R.id.ntb_title, "field 'mNTBTitle'", NavigationTopBar.class);
        target.mBTNCacheClean = Utils.findRequiredViewAsType(source, R.id.btn_cache_clean, "field 'mBTNCacheClean'", Button.class);
        target.mTVCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTVCacheSize'", TextView.class);
        target.mIVSaveCache = Utils.findRequiredViewAsType(source, R.id.iv_save_cache, "field 'mIVSaveCache'", ImageView.class);
        target.mTVCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'mTVCapacity'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIVCacheCleanWaiting = null;
        target.mNTBTitle = null;
        target.mBTNCacheClean = null;
        target.mTVCacheSize = null;
        target.mIVSaveCache = null;
        target.mTVCapacity = null;

        // Dropping the target reference marks this binding as cleared.
        this.target = null;
    }
}
