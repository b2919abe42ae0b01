/*
 * Builds an address-list item from a User.Entrance, copying the corp id into the item id and the
 * name into the title. No other item fields are set.
 */
package com.ixlaren.memobile.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;

public class EntranceAddressItemBeanMapper extends AbstractMapper<User.Entrance, AddressItemBean> {
    @Override
    public AddressItemBean transform(@NonNull User.Entrance entrance) {
        AddressItemBean itemBean = new AddressItemBean();
        itemBean.setId(entrance.getCorpId());
        itemBean.setTitle(entrance.getName());
        return itemBean;
    }
}
