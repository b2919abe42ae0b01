/*
 * Declares two ways to attach an empty view: a public setter and an internal variant.
 */
package com.ixlaren.memobile.view.listview.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyViewInternal(View emptyView);

    public void setEmptyView(View emptyView);

}
