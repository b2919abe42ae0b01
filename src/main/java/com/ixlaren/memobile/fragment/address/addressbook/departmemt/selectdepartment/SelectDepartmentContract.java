/*
 * Shared strings for opening the department picker: the two selection modes and the argument keys
 * for preselected departments and the root department.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment;

/**
 * desc：跳转协议
 */

public interface SelectDepartmentContract {

    String SELECT_SUPERIOR_DEPARTMENT ="select_superior_department";//选择上级部门
    String SELECT_MUTI_DEPARTMENT ="select_muti_department";//多选的部门

    String KEY_SELECTED_DEPARTMENT_LIST ="selected_department_list";//已选中的部门集合
    String KEY_ROOT_SHOW_DEPARTMENT = "key_root_show_department"; //根节点显示的部门
}
