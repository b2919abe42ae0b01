package com.ixlaren.memobile.fragment.address.addressbook;

/**
 * 组织架构管理底边栏中各个按钮的id
 */
public enum AddressBookIdEnum {
    /** 添加员工 */
    ADD_USER,
    /** 创建下级部门 */
    ADD_CHILD_DEPARTMENT,
    /** 部门设置 */
    DEPARTMENT_SETTING,
    /** 岗位管理 */
    POSTION_SETTING,
    /** 公司设置 */
    CORPROATION_SETTING
}
