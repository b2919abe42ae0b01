/*
 * Callback that receives a file path plus a flag; the photo-grid click listener passes true when
 * the item is selected and false when it is deselected.
 */
package com.ixlaren.memobile.filepicker.callback;

public interface OnCallBackPathListener {
    void oncallbackPath(String imageGroup, boolean type);
}
