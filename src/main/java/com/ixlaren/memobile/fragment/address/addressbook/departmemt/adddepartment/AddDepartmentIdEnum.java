/*
 * Row ids for the add-department form, matched by their names.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.adddepartment;

public enum  AddDepartmentIdEnum {
    NAME,
    SUPEIROR_DEPARTMENT;
}
