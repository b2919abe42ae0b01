/*
 * Two group kinds, ordinary and system, with int codes 0 and 1 read through value().
 */
package com.ixlaren.memobile.fragment.address.group.memberlist;

public enum  GroupTypeEnum {
    NORMER_GROUP(0),
    SYSTEM_GROUP(1);

    private int value = 0;

    GroupTypeEnum(int v) {
        this.value = v;
    }

    public int value() {
        return this.value;
    }
}
