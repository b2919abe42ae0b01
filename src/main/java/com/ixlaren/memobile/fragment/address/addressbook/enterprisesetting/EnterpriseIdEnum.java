package com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting;

/**
 * Row ids for the enterprise form, matched by toString() when saving.
 */
public enum EnterpriseIdEnum {
    //公司logo
    LOGO,
    //公司名称
    NAME,
    //公司电话
    PHONE,
    //公司邮箱
    MAIL,
    //公司官网
    WEBSITE,
    //公司规模
    SCOPE,
    //所属行业
    INDUSTRY,
    //所在地区
    LOCATION;
}
