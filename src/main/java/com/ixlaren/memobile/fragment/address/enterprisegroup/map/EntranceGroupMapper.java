/*
 * Builds the address list item for a User.Entrance by taking the bean from
 * EntranceAddressItemBeanMapper and then forcing the corporation-group look: its head icon, a
 * corner radius read from resources, a visible structure-level hint and the click listener stored
 * in this mapper.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup.map;

import android.support.annotation.NonNull;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.mapper.EntranceAddressItemBeanMapper;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;

/**
 * 说明：企业群Mapper
 */

public class EntranceGroupMapper extends EntranceAddressItemBeanMapper {
    /**
     * Copied into every bean that transform creates, so set it before mapping; beans built earlier
     * keep whatever listener was set at that time.
     */
    private IItemView.onItemClick mOnItemListener;

    @Override
    public AddressItemBean transform(@NonNull User.Entrance organ) {
        // The dimension is read on every call and cast to int, which drops any fraction, so 20.75
        // px becomes 20.
        int headImgRadius = (int) ResourcesUtil.getResourcesDimen(CoreApplication.getAppContext(),
                R.dimen.common_head_radius);
        // The parent bean is built first so that the head image and hint set below replace its
        // values rather than being replaced by them.
        AddressItemBean showItemBean = super.transform(organ);
        showItemBean.getHeadImgeSettings().setHeadImgDrawableId(R.drawable.ic_contatcts_corporation_grop);
        showItemBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);

        showItemBean.setHintShow(true);
        showItemBean.setHint(CoreApplication.getAppContext().getString(R.string.struct_level));
        showItemBean.setOnItemListener(mOnItemListener);
        return showItemBean;
    }

    public void setOnItemListener(IItemView.onItemClick mOnItemListener) {
        this.mOnItemListener = mOnItemListener;
    }
}
