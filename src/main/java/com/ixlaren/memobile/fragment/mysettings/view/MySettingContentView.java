/*
 * List view for the Mine page: it extends the address list view with one extra row type, creating
 * an InfoCardView for INFO_CARD_VIEW and leaving every other view type to its parent.
 */
package com.ixlaren.memobile.fragment.mysettings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixlaren.memobile.fragment.address.common.view.AddressRecycleView;
import com.ixlaren.memobile.view.item.IItemView;

/**
 * 我的页面列表: 通讯录通用列表加上个人信息卡片这一种行。
 */
public class MySettingContentView extends AddressRecycleView {

    public MySettingContentView(Context context) {
        super(context);
    }

    public MySettingContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the info card row here and hands every other type to AddressRecycleView.
     */
    @Override
    public View addItemView(int viewType) {
        // Types are compared by their int value, so the card appears only when a row's view type
        // equals INFO_CARD_VIEW's value.
        if (viewType == IItemView.ViewTypeEnum.INFO_CARD_VIEW.value()) {
            return new InfoCardView(getContext());
        }
        return super.addItemView(viewType);
    }
}
