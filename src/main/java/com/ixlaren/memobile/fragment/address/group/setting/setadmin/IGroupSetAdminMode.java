package com.ixlaren.memobile.fragment.address.group.setting.setadmin;

import com.ixlaren.memobile.fragment.address.group.IGroupModel;

/**
 * 设置管理员model接口
 */
public interface IGroupSetAdminMode extends IGroupModel {
}
