/*
 * Single-method callback that receives the Country the user picked.
 */
package com.ixlaren.memobile.countrypicker;

public interface OnPick {
	public void onPick(Country c);
}
