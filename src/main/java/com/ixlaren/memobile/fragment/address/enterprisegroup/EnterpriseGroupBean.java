/*
 * Cache entry for one level of the group list. Because it is a ListOwnCropsRequest, the same
 * object is sent as the paging request, with its start and corp id, and it also keeps the rows
 * loaded so far and the row that opened this level.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup;

import com.ixlaren.addressBook.request.ListOwnCropsRequest;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe　　企业集团的缓存类,存储所在公司的集团列表
 */
public class EnterpriseGroupBean extends ListOwnCropsRequest {
    /**
     * 当前集团列表的上级item
     */
    AddressItemBean rootBean = new AddressItemBean();

    /**
     * 当前集团列表
     */
    List<AddressItemBean> corpList = new ArrayList<>();

    public List<AddressItemBean> getCorpList() {
        return corpList;
    }

    public void setCorpList(List<AddressItemBean> corpList) {
        this.corpList = corpList;
    }

    public AddressItemBean getRootBean() {
        return rootBean;
    }

    public void setRootBean(AddressItemBean rootBean) {
        this.rootBean = rootBean;
    }
}
