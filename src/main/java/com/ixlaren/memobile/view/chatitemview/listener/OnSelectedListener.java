/*
 * Single-method callback that receives one boolean through onSelected.
 */
package com.ixlaren.memobile.view.chatitemview.listener;

public interface OnSelectedListener {
	void onSelected(boolean value);
}
