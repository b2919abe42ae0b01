/*
 * Declares the contract for folder-list adapters: folder data is replaced or appended, one row
 * index is tracked as selected, and getFolders yields null unless overridden.
 */
package me.nereo.multi_image_selector.adapter;

import android.widget.BaseAdapter;

import java.util.List;

import me.nereo.multi_image_selector.bean.MediaFolder;

public abstract class AbstractFolderAdapter extends BaseAdapter {

    public abstract void setSelectedIndex(int i);

    public abstract int getSelectedIndex();

    public abstract void setFolders(List<? extends MediaFolder> folders);

    public abstract void addFolders(List folders);

    public List<? extends MediaFolder> getFolders(){
        return null;
    }
}
