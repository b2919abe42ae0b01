/*
 * Paired callbacks for the more control opening and closing.
 */
package com.ixlaren.memobile.view.chatinputbar.listener;

public interface OnMoreClickListener {
    void onMoreClickOpen();
    void onMoreClickClose();
}
