/*
 * Extends the address-list item with an Invitation, which starts as an empty instance, so the
 * getter returns a non-null value until set otherwise.
 */
package com.ixlaren.memobile.fragment.address.newfriend.bean;

import com.ixlaren.addressBook.model.Invitation;
import com.ixlaren.memobile.view.item.AddressItemBean;

/**
 * 被邀请人、邀请人bean
 */

public class InvitationAddressBean extends AddressItemBean{

    Invitation invitation = new Invitation();

    public Invitation getInvitation() {
        return invitation;
    }

    public void setInvitation(Invitation invitation) {
        this.invitation = invitation;
    }
}
