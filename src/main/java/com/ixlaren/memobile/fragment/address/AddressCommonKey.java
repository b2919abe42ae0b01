/*
 * Shared string keys for the address-book pages: bundle and intent keys, item ids and section
 * identifiers. AddressHomeKey extends it and re-declares ID and TITLE.
 */
package com.ixlaren.memobile.fragment.address;

public interface AddressCommonKey {
    String ADDRESS = "address";
    String TITLE = "title";
    String USER = "user";

    String GROUP = "group";

    String FRIEND_CORPORATION = "friend_corporation";
    String ROOT_ID = "root";
    String PARIEND_ID = "pariend_id";
    String ID = "id";

    String USER_ALL_SELECT = "user_all_select";

    /*
     * 分组标识
     */
    String SECTION_MESSAGE = "section_message";
    String SECTION_TABLE = "section_table";
    String SECTION_DEPARTMENT = "section_department";
    String SECTION_USER = "section_user";
    String SECTION_ADMIN = "section_admin";
    String SECTION_EMPTY = "section_empty";

    String INTENT_TYPE = "intent_type";
    String INTENT_ITEM_BEAN = "intent_itembean";

    /**
     * Item id compared in AddressHomeFragment, where an item with this id gets no long-click menu.
     */
    String CUSTOM_SERVER_ID = "cstSvr";

    String SECTION_RECORD = "section_record";

    String KEY_CREATE_SESSION = "key_createSession";

}
