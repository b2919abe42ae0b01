package com.ixlaren.memobile.fragment.address.group.setting.setadmin;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.group.setting.setadmin.bean.GroupSetAdminLongClikMenu;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.List;

/**
 * 设置管理员view接口
 */
public interface IGroupSetAdminView extends IBaseView<IGroupSetAdminPresenter> {

    /**
     * 更新列表
     */
    void updateListView(Section section, boolean isClean);

    /**
     * item点击
     */
    void onItemPersonClick(AddressItemBean bean);

    /**
     * 添加管理员成功
     */
    void addGroupAdminSucess();

    /**
     * 显示菜单
     */
    void showAdminItemLongClickPopMenu(List<GroupSetAdminLongClikMenu> menuItems, AddressItemBean addressItemBean);
}
