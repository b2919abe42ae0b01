/*
 * Builds an address-list item for an organ, taking the title from its name and the item id from
 * its organ id.
 */
package com.ixlaren.memobile.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;

public class OrganAddressBeanMapper extends AbstractMapper<Organ, AddressItemBean> {
    @Override
    public AddressItemBean transform(@NonNull Organ organ) {
        AddressItemBean resultItemBean = new AddressItemBean();
        resultItemBean.setTitle(organ.getName());
        resultItemBean.setId(organ.getOrganId());
        return resultItemBean;
    }
}
