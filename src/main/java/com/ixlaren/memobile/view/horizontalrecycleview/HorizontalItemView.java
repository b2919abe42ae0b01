/*
 * Item view contract: IItemView plus a switch for whether the cell shows edit controls.
 */
package com.ixlaren.memobile.view.horizontalrecycleview;

import com.ixlaren.memobile.view.item.IItemView;

public interface HorizontalItemView extends IItemView {

    /**
     * 设置，列表可否编辑
     */
    void setCanEdit(boolean isCanEdit);
}
