/*
 * Row type for the group list that carries the OwnCrop record it was mapped from; the field starts
 * as an empty OwnCrop, so the getter returns non-null until something sets null.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup;

import com.ixlaren.addressBook.response.OwnCrop;
import com.ixlaren.memobile.view.item.AddressItemBean;

public class EnterPriseGroupItemBean extends AddressItemBean {
    OwnCrop ownCrop = new OwnCrop();

    public OwnCrop getOwnCrop() {
        return ownCrop;
    }

    public void setOwnCrop(OwnCrop ownCrop) {
        this.ownCrop = ownCrop;
    }
}
