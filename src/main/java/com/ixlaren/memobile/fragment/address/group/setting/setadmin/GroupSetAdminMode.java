package com.ixlaren.memobile.fragment.address.group.setting.setadmin;

import com.ixlaren.memobile.fragment.address.group.GroupModel;

/**
 * 设置管理员model
 *
 */
public class GroupSetAdminMode extends GroupModel implements IGroupSetAdminMode {

}
