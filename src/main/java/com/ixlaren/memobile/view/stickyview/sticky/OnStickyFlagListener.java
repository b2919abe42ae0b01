/*
 * Declares three argument-less callbacks, onDown, onMove and onUp, for implementers.
 */
package com.ixlaren.memobile.view.stickyview.sticky;

public interface OnStickyFlagListener {

	void onDown();

	void onMove();

	void onUp();
}
