/*
 * Maps a user entrance to an address list item the same way the parent mapper does. It then gives
 * the item the friendly-company head icon, the shared head radius and the click listener that was
 * set beforehand.
 */
package com.ixlaren.memobile.fragment.address.friendlycorporation.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.mapper.EntranceAddressItemBeanMapper;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;

public class FriendlyEntranceMapper extends EntranceAddressItemBeanMapper {

    /**
     * Null until setOnItemListener runs. transform copies whatever value it holds at that moment
     * onto each item, so it must be set before mapping starts.
     */
    IItemView.onItemClick mOnItemListener;

    @Override
    public AddressItemBean transform(@NonNull User.Entrance entrance) {
        // Read from the dimension resource on every transform call and cast to int, which drops
        // any fractional part.
        int headImgRadius = (int)ResourcesUtil.getResourcesDimen(
                CoreApplication.getAppContext(),R.dimen.common_head_radius);
        AddressItemBean addressItemBean = super.transform(entrance);
        addressItemBean.getHeadImgeSettings().setHeadImgDrawableId(R.drawable.ic_contatcts_friendly_company);
        addressItemBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
        addressItemBean.setOnItemListener(mOnItemListener);
        return addressItemBean;
    }

    public void setOnItemListener(IItemView.onItemClick onItemListener) {
        this.mOnItemListener = onItemListener;
    }

}
