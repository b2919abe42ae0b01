/*
 * Compound layout for the group member screen: it inflates fragment_group_member_list into itself,
 * binds the navigation bar, the sortable address list and the search area through ButterKnife, and
 * exposes them through getters.
 */
package com.ixlaren.memobile.fragment.address.group.memberlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.view.AddressSortView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class GroupMemberListView extends LinearLayout {
    @BindView(R.id.navigationBar)
    public NavigationBar mNBarNavigation;

    @BindView(R.id.addressView)
    public AddressSortView mAddressView;

    @BindView(R.id.layoutSearch)
    public RelativeLayout mSearchLayout;


    public GroupMemberListView(Context context) {
        super(context);
        initUI(context);
    }

    public GroupMemberListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        // Inflating must come before ButterKnife.bind, which looks the views up among the inflated
        // children; attaching to this view makes the layout's views children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.fragment_group_member_list, this, true);
        ButterKnife.bind(this);
    }

    public NavigationBar getNBarNavigation() {
        return mNBarNavigation;
    }

    public AddressSortView getAddressView() {
        return mAddressView;
    }

    public RelativeLayout getSearchLayout() {
        return mSearchLayout;
    }

    public NavigationBar getTopBar() {
        // Returns the same bar as getNBarNavigation.
        return mNBarNavigation;
    }
}
