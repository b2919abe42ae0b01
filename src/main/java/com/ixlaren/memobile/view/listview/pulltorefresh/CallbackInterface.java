/*
 * Callback with one varargs method; the list view passes its pull-direction constants.
 */
package com.ixlaren.memobile.view.listview.pulltorefresh;

public interface CallbackInterface {
    public void onCallback(Object... vals);
}
