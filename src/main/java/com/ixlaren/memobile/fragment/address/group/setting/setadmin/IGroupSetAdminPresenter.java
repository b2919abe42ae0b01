package com.ixlaren.memobile.fragment.address.group.setting.setadmin;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.fragment.address.addressbook.bean.SimpleUser;
import com.ixlaren.memobile.fragment.address.group.setting.setadmin.bean.GroupSetAdminLongClikMenu;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.List;

/**
 * 设置管理员presenter接口
 */
public interface IGroupSetAdminPresenter extends IBasePresenter {
    /**
     * 获取管理员分组
     */
    void getGroupAdminSection(String groupId);


    /**
     * 获取普通成员列表
     */
    void getNormelMemberList();

    /**
     * 添加群管理员
     */
    void addGroupAdmin(List<SimpleUser> simpleUsers);

    /**
     * 移除群管理员
     */
    void removeGroupAdmin(List<SimpleUser> simpleUsers);

    /**
     * 菜单item点击执行
     */
    void onMenuItemClick(AddressItemBean itemBean, GroupSetAdminLongClikMenu item);

}
