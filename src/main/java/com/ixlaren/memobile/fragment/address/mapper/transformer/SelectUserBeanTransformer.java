/*
 * Adapts the address-item transformer for a list where users are picked: each user row it returns
 * has a left checkbox shown, and an organization can produce an extra "select all" row.
 */
package com.ixlaren.memobile.fragment.address.mapper.transformer;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.view.item.AddressItemBean;

public class SelectUserBeanTransformer extends AddressBeanTransformer {


    @Override
    public AddressItemBean parseUserData(User item) {
        AddressItemBean itemUser = super.parseUserData(item);
        itemUser.setShowLeftCheckBox(true);
        return itemUser;
    }

    @Override
    public AddressItemBean buildUserAllSelectItem(Organ item) {
        // The row's id is the organization id; the "user_all_select" type and the shared item
        // listener let a click handler tell this row apart from user rows and act on the whole
        // organization.
        AddressItemBean bean = new AddressItemBean();
        bean.setId(item.getOrganId());
        bean.setTitle("全选");
        bean.setShowLeftCheckBox(true);
        bean.setLeftCheckBoxIsChecked(false);
        bean.setSelectType("user_all_select");
        bean.setOnItemListener(mOnItemListener);
        return bean;
    }


}
