/*
 * Grid item holder that shows an AddressItemBean in a ContentItemView with a left selection
 * marker.
 */
package com.ixlaren.memobile.fragment.address.holder;

import android.content.Context;

import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;

public class ShowSelectContentHolder extends ShowSelectItemBaseHolder<ContentItemView, AddressItemBean> {
    public ShowSelectContentHolder(Context context) {
        super(new ContentItemView(context));
    }

    @Override
    public void setData(AddressItemBean data) {
        mRealItem.initData(data);
        // Called after initData on every bind, so the marker is switched on for each reused
        // holder.
        mRealItem.showLeftSelect(true);
    }

    @Override
    public void setSelected(boolean isSelected) {
        mRealItem.setLeftSelected(isSelected);
    }
}
