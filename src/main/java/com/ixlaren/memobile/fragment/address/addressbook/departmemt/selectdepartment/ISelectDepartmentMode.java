/*
 * Empty model contract for the department picker; it adds nothing to IBaseModel.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment;

import com.ixlaren.memobile.base.interfaces.IBaseModel;

public interface ISelectDepartmentMode extends IBaseModel{
}
