/*
 * Callback receiving a clicked expression's string and its key code.
 */
package com.ixlaren.memobile.view.chatinputbar.listener;

public interface OnExpressClickListener {
    void OnExpressClick(String expString ,int keyCode);
}
