/*
 * Two targets for a member click, INFO and AT, with int codes 0 and 1 read through value().
 */
package com.ixlaren.memobile.fragment.address.group.memberlist;

public enum MemberClickToEnum {
    INFO(0),
    AT(1);

    private int value = 0;

    MemberClickToEnum(int v) {
        this.value = v;
    }

    public int value() {
        return this.value;
    }
}
