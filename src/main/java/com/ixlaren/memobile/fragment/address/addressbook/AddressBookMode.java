package com.ixlaren.memobile.fragment.address.addressbook;

import com.ixlaren.memobile.base.BaseModel;

/**
 * 通讯录(组织架构)界面的model; 部门和人员的请求都由 AddressHelper 完成。
 */
public class AddressBookMode extends BaseModel implements IAddressBookMode {
}
