/*
 * Recycler view for the user edit screen that picks the item view by view type: spacer and
 * centered-content types get their own view classes, and every other type falls back to
 * AddressRecycleView.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixlaren.memobile.fragment.address.addressbook.common.CenterContentView;
import com.ixlaren.memobile.fragment.address.common.view.AddressRecycleView;
import com.ixlaren.memobile.fragment.address.common.view.AddressSpaceView;
import com.ixlaren.memobile.view.item.IItemView;

public class EditUserRecycleView  extends AddressRecycleView {

    public EditUserRecycleView(Context context) {
        super(context);
    }

    public EditUserRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * viewType is compared as an int against ViewTypeEnum values, so any type not matched here is
     * built by the parent.
     */
    @Override
    public View addItemView(int viewType) {
        View itemView = null;
        if (viewType == IItemView.ViewTypeEnum.SPACE_VIEW.value()) {
            itemView = new AddressSpaceView(getContext());
        }
        else if(viewType == IItemView.ViewTypeEnum.CENTER_CONTENT.value()){
            itemView = new CenterContentView(getContext());
        }
        else {
            itemView = super.addItemView(viewType);
        }
        return itemView;
    }
}
