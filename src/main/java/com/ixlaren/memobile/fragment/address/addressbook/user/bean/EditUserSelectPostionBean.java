/*
 * Carries one SelectBean as the chosen value of an item in the user edit list; it starts as a
 * fresh instance, so the getter returns non-null until null is set.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user.bean;

import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.view.item.AddressItemBean;

public class EditUserSelectPostionBean extends AddressItemBean {

    SelectBean selectPostionBean=new SelectBean();

    public SelectBean getSelectPostionBean() {
        return selectPostionBean;
    }

    public void setSelectPostionBean(SelectBean selectPostionBean) {
        this.selectPostionBean = selectPostionBean;
    }
}
