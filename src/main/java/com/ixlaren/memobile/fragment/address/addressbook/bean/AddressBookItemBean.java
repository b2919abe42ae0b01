/*
 * Extends AddressItemBean with an Organ field, clckOrgan; the constructor fills it with a new
 * empty Organ, so the getter returns that Organ until setClckOrgan replaces it.
 */
package com.ixlaren.memobile.fragment.address.addressbook.bean;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.memobile.view.item.AddressItemBean;

public class AddressBookItemBean extends AddressItemBean {

    Organ clckOrgan;

    public AddressBookItemBean() {
        this.clckOrgan = new Organ();
    }

    public Organ getClckOrgan() {
        return clckOrgan;
    }

    public void setClckOrgan(Organ clckOrgan) {
        this.clckOrgan = clckOrgan;
    }
}
