/*
 * Callback that a menu entry implements to act on a pressed item through a presenter of the chosen
 * type.
 */
package com.ixlaren.memobile.fragment.address.bean;

import com.ixlaren.memobile.view.item.AddressItemBean;

/**
 * 点击回调接口
 */
public interface IAddressMenuItemClick<Presenter> {
    public void doClickAction(AddressItemBean itemBean, Presenter presenter);
}
