/*
 * Maps friend-application states UNDEAL, AGREE and REFUSE to the ints 0, 1 and 2.
 */
package com.ixlaren.memobile.fragment.address.newfriend;

public enum ApplyEnum {
    UNDEAL(0), AGREE(1), REFUSE(2);
    private int value = 0;

    ApplyEnum(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
