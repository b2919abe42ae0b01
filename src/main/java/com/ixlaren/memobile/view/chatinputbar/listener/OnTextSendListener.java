/*
 * Callback receiving the text to be sent, as a String.
 */
package com.ixlaren.memobile.view.chatinputbar.listener;

public interface OnTextSendListener {
    void onTextSend(String text);
}
