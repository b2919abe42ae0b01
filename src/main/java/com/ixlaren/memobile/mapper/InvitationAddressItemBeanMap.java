package com.ixlaren.memobile.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.addressBook.model.Invitation;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;

public class InvitationAddressItemBeanMap extends AbstractMapper<Invitation, AddressItemBean> {
    @Override
    public AddressItemBean transform(@NonNull Invitation invitation) {
        AddressItemBean itemBean = new AddressItemBean();
        itemBean.setTitle(invitation.getInvitationName());
        return itemBean;
    }
}
