/*
 * Prefixes favorite ids with a kind-specific identifier; the single kind marks address-book
 * entries.
 */
package com.ixlaren.addressBook.model;

public enum  FavoriteType {

    AddressBook("addressbook.","通讯录收藏");

    private final String identifier;

    private final String desc;

    FavoriteType(String identifier, String desc) {
        this.identifier = identifier;
        this.desc = desc;
    }

    /**
     * The prefix is added once: "42" becomes "addressbook.42", while "addressbook.42" and null
     * come back unchanged.
     */
    public String favoriteId(String srcId) {
        return srcId == null || srcId.startsWith(identifier) ? srcId : (identifier + srcId);
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getDesc() {
        return desc;
    }
}
