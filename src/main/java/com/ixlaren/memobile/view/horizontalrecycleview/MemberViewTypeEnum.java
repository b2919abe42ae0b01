/*
 * Named view types whose int values are compared against AddressItemBean.getViewType when the
 * adapter picks and binds a cell.
 */
package com.ixlaren.memobile.view.horizontalrecycleview;

public enum MemberViewTypeEnum {
    DEFAULT(0), GROUP_ITEM(1), GROUP_ITEM_ADD(2), GROUP_ITEM_DELETE(3);

    MemberViewTypeEnum(int value) {
        this.value = value;
    }

    private int value = 0;

    public int value() {
        return this.value;
    }

}
