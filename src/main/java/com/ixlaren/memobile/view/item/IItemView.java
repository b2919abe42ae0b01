package com.ixlaren.memobile.view.item;

import com.ixlaren.memobile.fragment.address.select.MutiTypeSelectUtils;

/**
 * A view that shows one {@link AddressItemBean} row of the shared list kit.
 */
public interface IItemView {

    /**
     * Hands the view the selection helper of a member picker, for rows that can be selected.
     */
    void initSelectUtils(MutiTypeSelectUtils selectUtils);

    /**
     * Shows the bean and wires its listener.
     */
    void initData(AddressItemBean bean);

    /**
     * Which part of a row was clicked.
     */
    enum ClickTypeEnum {
        ITEM, ITEM_LONG, RIGHTBUTTION, RIGHT_SCALE_CENTER_IMG
    }

    /**
     * The kinds of row; the value is what {@link AddressItemBean#setViewType(int)} takes and a
     * RecyclerView adapter returns as its view type.
     */
    enum ViewTypeEnum {
        ITEM(100), SPLITE(101), SECTION(102), SPACE_VIEW(103), INPUT_VIEW(104), CENTER_CONTENT(105),
        GROUP_SETTING_GRIDVIEW(106), INFO_CARD_VIEW(107);

        private final int value;

        ViewTypeEnum(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Gets the clicks of a row.
     */
    interface onItemClick {
        void onItemClick(ClickTypeEnum typeEnum, AddressItemBean bean);
    }
}
