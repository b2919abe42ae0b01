/*
 * Extends the address list view with two extra row types for the group settings screen, and picks
 * the view for each type in addItemView.
 */
package com.ixlaren.memobile.activity.address.settings.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixlaren.memobile.fragment.address.common.view.AddressRecycleView;
import com.ixlaren.memobile.fragment.address.common.view.AddressSpaceView;
import com.ixlaren.memobile.view.item.IItemView;

/**
 * 群组设置列表Recycleview
 */

public class GroupSettingRecycleView extends AddressRecycleView {

    public GroupSettingRecycleView(Context context) {
        super(context);
    }

    public GroupSettingRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View addItemView(int viewType) {

        View itemView;
        // The grid type gets a GroupSettingMemGridView and the space type an AddressSpaceView.
        // Every other type falls back to the parent's views, so the ordinary address rows keep
        // working.
        if (viewType == IItemView.ViewTypeEnum.GROUP_SETTING_GRIDVIEW.value()) {
            itemView = new GroupSettingMemGridView(getContext());
        } else if (viewType == IItemView.ViewTypeEnum.SPACE_VIEW.value()) {
            itemView = new AddressSpaceView(getContext());
        } else
            itemView = super.addItemView(viewType);
        return itemView;
    }


}
