package com.ixlaren.memobile.fragment.address.mapper.transformer;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.fragment.address.addressbook.bean.AddressBookItemBean;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;

/**
 * 地址本UI参为beam的适配器
 */
public interface IAddressBeanTransformer {

    /**
     * 初始化点击监听
     */
    void initListener(IItemView.onItemClick onItemListener);

    /**
     * 属于的部门
     */
    AddressItemBean parseBelongDepartmentData(User.Position mPostion);

    /**
     * 第一级企业组织结构(公司)
     */
    AddressBookItemBean parseFistLevelData(Organ organ);

    /**
     * 部门
     */
    AddressItemBean parseDepartmentData(Organ item);

    /**
     * 用户
     */
    AddressItemBean parseUserData(User item);

    /**
     * 搜索用户
     */
    AddressItemBean parseSearchUserData(User item);

    /**
     * 普通用户
     */
    AddressItemBean parseUser(User item);

    /**
     * 用户所属企业入口
     */
    AddressItemBean parseEntrance(User.Entrance itemEntrance);

    /**
     * 企业入口
     */
    AddressItemBean parseEntrance(Organ itemEntrance);

    /**
     * 构建全选入口
     */
    AddressItemBean buildUserAllSelectItem(Organ item);

}
