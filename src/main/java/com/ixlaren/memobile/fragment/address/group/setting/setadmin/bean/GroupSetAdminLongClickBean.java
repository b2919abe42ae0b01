/*
 * Holds one AddressItemBean together with the ArrayAdapter of GroupSetAdminLongClikMenu entries
 * that goes with it, so both travel as a single value; the class only stores and returns them.
 */
package com.ixlaren.memobile.fragment.address.group.setting.setadmin.bean;

import android.widget.ArrayAdapter;

import com.ixlaren.memobile.view.item.AddressItemBean;

public class GroupSetAdminLongClickBean {

    private AddressItemBean addressItemBean;
    /**
     * Adapter over the menu enum; an ArrayAdapter shows each entry by its toString, which the enum
     * returns as its title.
     */
    private ArrayAdapter<GroupSetAdminLongClikMenu> mAdapter;

    public GroupSetAdminLongClickBean(AddressItemBean addressItemBean,
                                      ArrayAdapter<GroupSetAdminLongClikMenu> adapter){
        this.addressItemBean = addressItemBean;
        mAdapter = adapter;
    }

    public AddressItemBean getFriendIndex() {
        return addressItemBean;
    }

    public void setFriendIndex(AddressItemBean addressItemBean) {
        this.addressItemBean = addressItemBean;
    }

    public ArrayAdapter<GroupSetAdminLongClikMenu> getAdapter() {
        return mAdapter;
    }
    public void setAdapter (ArrayAdapter<GroupSetAdminLongClikMenu> adapter) {
        this.mAdapter = adapter;
    }
}
