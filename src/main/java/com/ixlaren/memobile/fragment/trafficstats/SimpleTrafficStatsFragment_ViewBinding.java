/*
 * Butter Knife binding that fills the three view fields of a SimpleTrafficStatsFragment from its
 * root view and clears them again on unbind.
 */
package com.ixlaren.memobile.fragment.trafficstats;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class SimpleTrafficStatsFragment_ViewBinding<T extends SimpleTrafficStatsFragment> implements Unbinder {

    protected T target;

    @UiThread
    public SimpleTrafficStatsFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout that drops one of these ids fails here instead of later.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.nb_traffic, "field 'mTopBar'", NavigationBar.class);
        target.mTvTrafficTx = Utils.findRequiredViewAsType(source, R.id.tv_traffic_tx, "field 'mTvTrafficTx'", TextView.class);
        target.mTvTrafficRx = Utils.findRequiredViewAsType(source, R.id.tv_traffic_rx, "field 'mTvTrafficRx'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopBar = null;
        target.mTvTrafficTx = null;
        target.mTvTrafficRx = null;

        this.target = null;
    }
}
