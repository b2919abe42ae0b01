/*
 * Holds the paging state for one cached listing: the bean used as its breadcrumb, the rows
 * gathered so far, and the start offset of the next page, which begins at 0.
 */
package com.ixlaren.memobile.fragment.address.friendlycorporation;

import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.ArrayList;
import java.util.List;

public class FriendlyCacheBean {


    /**
     * Counts loaded records, not displayed rows, because the helper adds each page's raw result
     * size and not the splitter rows.
     */
    private int loadStart = 0;
    AddressItemBean rootBean = new AddressItemBean();
    List<AddressItemBean> corpList = new ArrayList<>();

    public List<AddressItemBean> getCorpList() {
        return corpList;
    }

    public void setCorpList(List<AddressItemBean> corpList) {
        this.corpList = corpList;
    }





    public int getLoadStart() {
        return loadStart;
    }

    public void setLoadStart(int loadStart) {
        this.loadStart = loadStart;
    }

    public AddressItemBean getRootBean() {
        return rootBean;
    }

    public void setRootBean(AddressItemBean rootBean) {
        this.rootBean = rootBean;
    }
}
