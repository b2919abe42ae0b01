/*
 * Address list item that also carries a selection record. The field starts as a new SelectBean, so
 * the getter returns non-null unless the setter is given null.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.adddepartment.bean;

import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.view.item.AddressItemBean;

public class AddDepartItemBean extends AddressItemBean {
    SelectBean selectBean =new SelectBean();

    public SelectBean getSelectBean() {
        return selectBean;
    }

    public void setSelectBean(SelectBean selectBean) {
        this.selectBean = selectBean;
    }
}
