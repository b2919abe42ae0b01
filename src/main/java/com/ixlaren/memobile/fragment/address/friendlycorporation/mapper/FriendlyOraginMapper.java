/*
 * Maps an Organ to an address list item in one of two ways. When a transformer is set, it alone
 * builds the item through parseEntrance and none of the styling here is applied. Otherwise the
 * parent mapper's item gets the friendly-company icon, the shared head radius and the stored click
 * listener.
 */
package com.ixlaren.memobile.fragment.address.friendlycorporation.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.mapper.transformer.IAddressBeanTransformer;
import com.ixlaren.memobile.mapper.OrganAddressBeanMapper;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;

public class FriendlyOraginMapper extends OrganAddressBeanMapper {

    IItemView.onItemClick mOnItemListener;
    IAddressBeanTransformer mTransformer;

    @Override
    public AddressItemBean transform(@NonNull Organ organ) {
        int headImgRadius = (int)ResourcesUtil.getResourcesDimen(
                CoreApplication.getAppContext(),R.dimen.common_head_radius);
        AddressItemBean addressItemBean = null;
        // The transformer takes precedence. On this path a listener given to setOnItemListener is
        // not attached, and the icon and radius set below are not applied either.
        if (mTransformer != null) {
            addressItemBean = mTransformer.parseEntrance(organ);
        } else {
            // Fallback path: the parent mapper builds the base item, and only then are icon,
            // radius and listener overlaid on it.
            addressItemBean = super.transform(organ);
            addressItemBean.getHeadImgeSettings().setHeadImgDrawableId(R.drawable.ic_contatcts_friendly_company);
            addressItemBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
            addressItemBean.setOnItemListener(mOnItemListener);
        }
        return addressItemBean;
    }

    /**
     * Affects only items built while no transformer is set.
     */
    public void setOnItemListener(IItemView.onItemClick onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    public void setIAddressBeanTransformer(IAddressBeanTransformer transformer) {
        this.mTransformer = transformer;
    }

}
