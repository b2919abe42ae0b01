/*
 * Pairs a group member list item with the adapter of long-press menu entries shown for it, so both
 * travel together; both fields can be replaced through plain getters and setters.
 */
package com.ixlaren.memobile.fragment.address.group.memberlist.bean;

import android.widget.ArrayAdapter;

import com.ixlaren.memobile.view.item.AddressItemBean;

public class GroupMemberListItemLongClickBean {
    private AddressItemBean addressItemBean;
    private ArrayAdapter<GroupMemberListItemLongClikMenu> mAdapter;

    public GroupMemberListItemLongClickBean(AddressItemBean addressItemBean, ArrayAdapter<GroupMemberListItemLongClikMenu> adapter) {
        this.addressItemBean = addressItemBean;
        this.mAdapter = adapter;
    }

    /**
     * Despite the accessor name, returns the stored AddressItemBean itself.
     */
    public AddressItemBean getFriendIndex() {
        return addressItemBean;
    }

    public void setFriendIndex(AddressItemBean addressItemBean) {
        this.addressItemBean = addressItemBean;
    }

    public ArrayAdapter<GroupMemberListItemLongClikMenu> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ArrayAdapter<GroupMemberListItemLongClikMenu> adapter) {
        this.mAdapter = adapter;
    }
}
