/*
 * Variant of the base transformer for editing: user rows keep the base subtitle and listener and
 * also show an editor icon on the right.
 */
package com.ixlaren.memobile.fragment.address.mapper.transformer;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.item.AddressItemBean;

/**
 * 地址本编辑重写
 */
public class AddressUserEditTransformer extends AddressBeanTransformer {

    @Override
    public AddressItemBean parseUserData(User item) {
        AddressItemBean itemBean = super.parseUserData(item);
        itemBean.setRightCenterScaleImgResId(R.drawable.ic_user_editor);
        return itemBean;
    }

}
