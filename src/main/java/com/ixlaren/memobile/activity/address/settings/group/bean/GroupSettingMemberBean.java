/*
 * Row bean for the member avatar grid on the group settings screen. It carries the member items to
 * show and whether single cells accept taps.
 */
package com.ixlaren.memobile.activity.address.settings.group.bean;

import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.List;

/**
 * 群设置成员bean实体类
 */
public class GroupSettingMemberBean extends AddressItemBean {

    /**
     * Package-private; GroupSettingMemGridView passes this list to its grid layout as given.
     */
    List<AddressItemBean> memberList;
    /**
     * False by default, so the grid intercepts touches and the whole row acts as one click target.
     */
    private boolean isItemCanClick = false; //是否可点击

    public List<AddressItemBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<AddressItemBean> memberList) {
        this.memberList = memberList;
    }

    public boolean isItemCanClick() {
        return isItemCanClick;
    }

    public void setItemCanClick(boolean itemCanClick) {
        isItemCanClick = itemCanClick;
    }
}
