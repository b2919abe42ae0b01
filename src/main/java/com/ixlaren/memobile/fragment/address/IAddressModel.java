/*
 * Extends the user model contract with one asynchronous call that builds the address-book entrance
 * item list.
 */
package com.ixlaren.memobile.fragment.address;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.List;

public interface IAddressModel extends IUserModel {
    /**
     * 创建联系人入口数据
     * @param callback 回调
     */
    void buildsEntranceList(ActionListener<List<AddressItemBean>> callback);
}
