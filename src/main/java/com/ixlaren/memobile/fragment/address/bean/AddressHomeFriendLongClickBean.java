/*
 * Carries the friend row that was long-pressed together with the adapter holding its menu entries,
 * so both travel as one object. The constructor sets both, and the setters may replace either
 * later.
 */
package com.ixlaren.memobile.fragment.address.bean;

import android.widget.ArrayAdapter;

import com.ixlaren.memobile.view.item.AddressItemBean;

/**
 * 首页 好友列表长按菜单 数据绑定bean文件
 */
public class AddressHomeFriendLongClickBean{

    private AddressItemBean addressItemBean;
    private ArrayAdapter<AddressHomeFriendLongClikMenu> mAdapter;
    public AddressHomeFriendLongClickBean(AddressItemBean addressItemBean, ArrayAdapter<AddressHomeFriendLongClikMenu> adapter){
        this.addressItemBean = addressItemBean;
        this.mAdapter = adapter;
    }
    /**
     * Despite its name, returns the stored item object itself rather than a position.
     */
    public AddressItemBean getFriendIndex() {
        return addressItemBean;
    }

    public void setFriendIndex(AddressItemBean addressItemBean) {
        this.addressItemBean = addressItemBean;
    }

    public ArrayAdapter<AddressHomeFriendLongClikMenu> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ArrayAdapter<AddressHomeFriendLongClikMenu> adapter) {
        mAdapter = adapter;
    }
}
