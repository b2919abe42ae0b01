/*
 * Row id for the department-name field, matched through its toString value.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.setdepartment;

public enum SettingDepartmentIdEnum {
    //部门名称
    NAME;
}
