/*
 * Butter Knife binding for TrafficStatsFragment: it assigns the top bar, the start-date text and
 * both chart containers from the root view, and unbind sets them back to null.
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

public class TrafficStatsFragment_ViewBinding<T extends TrafficStatsFragment> implements Unbinder {

    protected T target;

    @UiThread
    public TrafficStatsFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.nb_traffic, "field 'mTopBar'", NavigationBar.class);
        target.tvTrafficStart = Utils.findRequiredViewAsType(source, R.id.tv_traffic_start, "field 'tvTrafficStart'", TextView.class);
        // The chart containers are bound as plain View, so any container type in the layout is
        // accepted; findRequiredView still throws if the id is absent.
        target.chartWifi = Utils.findRequiredView(source, R.id.chart_wifi, "field 'chartWifi'");
        target.chartMobile = Utils.findRequiredView(source, R.id.chart_mobile, "field 'chartMobile'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopBar = null;
        target.tvTrafficStart = null;
        target.chartWifi = null;
        target.chartMobile = null;

        this.target = null;
    }
}
