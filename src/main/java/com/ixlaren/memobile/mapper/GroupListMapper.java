/*
 * Turns groups into address-list rows. Only the list overload builds rows: each group becomes a
 * GroupItemBean titled with its name and hinted with its member count. Each row also gets a
 * group-type head image keyed by the group id and name, and holds a reference to the Group itself.
 */
package com.ixlaren.memobile.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.group.bean.GroupItemBean;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.AddressItemImgEnum;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;

import java.util.ArrayList;
import java.util.List;

public class GroupListMapper extends AbstractMapper<Group, AddressItemBean> {
    @Override
    public AddressItemBean transform(@NonNull Group group) {
        // Yields no item for a single group; rows come only from the list overload.
        return null;
    }

    @Override
    public List<AddressItemBean> transform(@NonNull List<Group> groups) {

        // Converts 45 dp to pixels once, before the loop, and shares the value as the head-image
        // radius of every row.
        int headImgRadius = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 45);
        String person = CoreApplication.getAppContext().getString(com.ixlaren.memobile.R.string.person);
        List<AddressItemBean> resultList = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            Group group = groups.get(i);
            GroupItemBean itemBean = new GroupItemBean();
            itemBean.setTitle(group.getName());
            itemBean.setHintShow(true);
            itemBean.getHeadImgeSettings().setHeadImgType(AddressItemImgEnum.GROUP.toString());
            // Member count followed by the localized person string, for example count 12 gives
            // "12" plus that string.
            itemBean.setHint(group.getCount() + person);
            itemBean.setId(group.getGroupId());
            itemBean.getHeadImgeSettings().setHeadImgUserName(group.getName());
            itemBean.getHeadImgeSettings().setHeadImgUserId(group.getGroupId());
            itemBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
            itemBean.setGroup(group);
            // A separator row goes before every group except the first, so n groups give 2n − 1
            // rows. An empty list gives an empty result.
            if (i != 0) {
                AddressItemBean spliteBean = new AddressItemBean();
                spliteBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                resultList.add(spliteBean);
            }
            resultList.add(itemBean);
        }
        return resultList;
    }
}
