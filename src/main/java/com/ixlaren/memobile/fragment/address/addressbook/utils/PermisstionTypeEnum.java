/*
 * Permission flags as bit values: add 1, edit 2 and delete 4 are single bits that can be ORed into
 * one mask, while loading and fail use higher bits.
 */
package com.ixlaren.memobile.fragment.address.addressbook.utils;

public enum PermisstionTypeEnum {

    PERMISSION_ADD(1),
    PERMISSION_EDIT(2),
    PERMISSION_DELETE(4),
    PERMISSION_LODDING(256),
    PERMISSION_FAIL(512);


    private int value = 0;

    PermisstionTypeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
