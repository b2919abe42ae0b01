/*
 * Empty model for the department picker; it adds nothing to BaseModel.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment;

import com.ixlaren.memobile.base.BaseModel;

public class SelectDepartmentMode extends BaseModel implements ISelectDepartmentMode {
}
