/*
 * Extends the multi-select department mapping so that user rows also get a left checkbox, on top
 * of the base subtitle and listener.
 */
package com.ixlaren.memobile.fragment.address.mapper.transformer;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.view.item.AddressItemBean;

/**
 * 员工多选UI适配器
 */
public class SelectDepartUserTransformer extends SelectDepartTransformer {

    @Override
    public AddressItemBean parseUserData(User item) {
        AddressItemBean itemUser = super.parseUserData(item);
        itemUser.setShowLeftCheckBox(true);
        return itemUser;
    }

}
