/*
 * Defines the entries of the friend long-press menu; each constant holds its own title and its own
 * click action, which passes the pressed item to the home presenter.
 */
package com.ixlaren.memobile.fragment.address.bean;

import com.ixlaren.memobile.fragment.address.IAddressHomePresenter;
import com.ixlaren.memobile.view.item.AddressItemBean;

/**
 * 首页好友列表长按菜单枚举项
 */
public enum  AddressHomeFriendLongClikMenu implements IAddressMenuItemClick<IAddressHomePresenter> {
    DELETE_FRIEND("删除该好友"){
        @Override
        public void doClickAction(AddressItemBean itemBean, IAddressHomePresenter presenter) {
            presenter.deleteFriendConncet(itemBean);
        }
    };

    private String title;

    AddressHomeFriendLongClikMenu(String title){
        this.title = title;
    }

    /**
     * Returns the title, which ArrayAdapter shows as a row's text by default.
     */
    @Override
    public String toString() {
        return title;
    }
}
