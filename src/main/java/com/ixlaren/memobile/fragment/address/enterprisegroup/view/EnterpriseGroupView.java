/*
 * Container view for the enterprise group screen. It inflates its layout into itself and binds the
 * address list, top navigation bar, navigation scroll strip and corporation card, so callers reach
 * them only through the getters. Both constructors run the same setup, so the children are ready
 * when either one returns.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.common.view.AddressRecycleView;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

/**
 * @描述 企业工会View
 */

public class EnterpriseGroupView extends LinearLayout {
    @BindView(R.id.addressView)
    public AddressRecycleView mAddressSortView;
    @BindView(R.id.navigationBar)
    public NavigationBar mNBarNavigation;
    @BindView(R.id.naviScrView)
    public NaviScrollView mNaviScrollView;
    @BindView(R.id.cardView)
    public EntranceCardView mCardView;

    public EnterpriseGroupView(Context context) {
        super(context);
        initUI(context);
    }

    public EnterpriseGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        // Passing this as root with attach set to true puts the layout's views directly under this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.fragment_enterprise_group, this, true);
        // Binding has to come after inflation, since it looks the views up in the tree that has
        // just been inflated.
        ButterKnife.bind(this);
    }

    public AddressRecycleView getAddressSortView() {
        return mAddressSortView;
    }

    public NavigationBar getNBarNavigation() {
        return mNBarNavigation;
    }

    public NaviScrollView getNaviScrollView() {
        return mNaviScrollView;
    }

    public EntranceCardView getCardView(){
        return mCardView;
    }
}
