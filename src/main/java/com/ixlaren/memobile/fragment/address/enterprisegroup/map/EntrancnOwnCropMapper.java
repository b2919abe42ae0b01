/*
 * Turns an OwnCrop into an EnterPriseGroupItemBean for the enterprise group list. The bean is
 * built from scratch: the corporation id and name become its id and title, and it gets the
 * structure-level hint, the stored click listener, the corporation icon with a resource-defined
 * radius and a fixed select type. The listener must be set before transform runs, because each
 * bean copies it when it is created.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup.map;

import android.support.annotation.NonNull;

import com.ixlaren.addressBook.response.OwnCrop;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.enterprisegroup.EnterPriseGroupItemBean;
import com.ixlaren.memobile.fragment.address.mapper.transformer.IAddressBeanTransformer;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;

/**
 * @描述 我的所有企业转化为企业群ItemBean的mapper类
 */

public class EntrancnOwnCropMapper extends AbstractMapper<OwnCrop, EnterPriseGroupItemBean> {
    IItemView.onItemClick mOnItemListener;
    IAddressBeanTransformer mTransformer;

    @Override
    public EnterPriseGroupItemBean transform(@NonNull OwnCrop organ) {
        int headImgRadius = (int) ResourcesUtil.getResourcesDimen(CoreApplication.getAppContext(),
                R.dimen.common_head_radius);
        // A new bean is made for each OwnCrop, so beans never share state; the id comes from
        // getCorpId, which lets a click resolve back to the corporation.
        EnterPriseGroupItemBean showItemBean = new EnterPriseGroupItemBean();
        showItemBean.setId(organ.getCorpId());
        showItemBean.setTitle(organ.getName());
        showItemBean.setHintShow(true);
        //组织架构
        showItemBean.setHint(CoreApplication.getAppContext().getString(R.string.struct_level));
        showItemBean.setOnItemListener(mOnItemListener);
        showItemBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
        showItemBean.getHeadImgeSettings().setHeadImgDrawableId(R.drawable.ic_contatcts_corporation_grop);
        // Every bean from this mapper gets the same select type, whatever the OwnCrop holds.
        showItemBean.setSelectType("section_department");
        return showItemBean;
    }

    public void setOnItemListener(IItemView.onItemClick mOnItemListener) {
        this.mOnItemListener = mOnItemListener;
    }

    public void setIAddressBeanTransformer(IAddressBeanTransformer transformer) {
        this.mTransformer = transformer;
    }
}
