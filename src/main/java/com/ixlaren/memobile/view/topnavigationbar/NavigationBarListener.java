/*
 * Callback for a click on a navigation bar, given the clicked view group and its location.
 */
package com.ixlaren.memobile.view.topnavigationbar;

import android.view.ViewGroup;

public interface NavigationBarListener {
    void onClick(ViewGroup view, NavigationBar.Location location);
}
