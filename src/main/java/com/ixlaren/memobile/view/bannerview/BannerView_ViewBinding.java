/*
 * Butter Knife binding for BannerView. The constructor looks up R.id.mViewPager in source and
 * stores it in the target's mViewPager field; findRequiredViewAsType throws if the view is missing
 * or is not a ViewPager.
 */
package com.ixlaren.memobile.view.bannerview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class BannerView_ViewBinding<T extends BannerView> implements Unbinder {
    protected T target;

    @UiThread
    public BannerView_ViewBinding(T target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice fails here, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mViewPager = null;

        this.target = null;
    }
}
