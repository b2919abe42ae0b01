/*
 * Keys for the contacts home page, inheriting AddressCommonKey; its ID and TITLE hide the
 * inherited ones.
 */
package com.ixlaren.memobile.fragment.address;

public interface AddressHomeKey extends AddressCommonKey{

    //页面固有标识
    String SECTION_ENTRANCES = "section_entrances";
    String USE_OA_BUSINESS_INTERFACE = "use_oa_business_interface";
    String ID = "id";
    String USER_NAME = "userName";
    String USER_ID = "userId";
    String TITLE = "title";
}
