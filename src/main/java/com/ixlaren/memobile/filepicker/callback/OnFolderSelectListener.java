/*
 * Callback that receives the FolderType the user picked from a folder list.
 */
package com.ixlaren.memobile.filepicker.callback;

import com.ixlaren.memobile.filepicker.entity.FolderType;

public interface OnFolderSelectListener {
    void onSelectedFolder(FolderType folder);
}
