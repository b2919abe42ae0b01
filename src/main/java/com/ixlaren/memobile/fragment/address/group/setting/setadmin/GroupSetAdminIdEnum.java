/*
 * Id constant marking the add-admin row apart from member rows.
 */
package com.ixlaren.memobile.fragment.address.group.setting.setadmin;

/**
 * 设置管理员ID枚举
 *
 */
public enum GroupSetAdminIdEnum {

    ADD_ADMIN,

}
