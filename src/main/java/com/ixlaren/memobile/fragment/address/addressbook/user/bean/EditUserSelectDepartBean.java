/*
 * Holds the department choice for one item in the user edit list: a replaceable SelectBean that
 * starts as a fresh, non-null instance, plus a package-visible list of SelectBean entries that
 * starts empty.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user.bean;

import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.ArrayList;
import java.util.List;

public class EditUserSelectDepartBean extends AddressItemBean {

    List<SelectBean> departmentList=new ArrayList<>();

    SelectBean selectDepartment=new SelectBean();

    public SelectBean getSelectDepartment() {
        return selectDepartment;
    }

    public void setSelectDepartment(SelectBean selectDepartment) {
        this.selectDepartment = selectDepartment;
    }
}
