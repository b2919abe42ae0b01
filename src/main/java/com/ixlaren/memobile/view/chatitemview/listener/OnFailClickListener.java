/*
 * Single-method callback with no arguments, fired through onFail.
 */
package com.ixlaren.memobile.view.chatitemview.listener;

public interface OnFailClickListener {
	void onFail();
}
