/*
 * LinearLayout that inflates the group member list layout and binds its navigation bar, its sorted
 * address list and its search area. It only sets up the views, and callers fill them through the
 * getters or the public fields.
 */
package com.ixlaren.memobile.fragment.address.group.view;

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

public class GroupmemberListView extends LinearLayout {
    Context mContext;
    @BindView(R.id.navigationBar)
    NavigationBar mNBarNavigation;//标题
    @BindView(R.id.addressView)
    public AddressSortView mAddressSortView;//显示成员列表
    /**
     * mSearchLayout has no getter, so callers reach it through this public field.
     */
    @BindView(R.id.layoutSearch)
    public RelativeLayout mSearchLayout;
    public GroupmemberListView(Context context) {
        super(context);
        initUI(context);
    }

    public GroupmemberListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        mContext =  context;
        // Inflates into this view before binding, so the IDs bound on the next line exist as
        // children.
        LayoutInflater.from(context).inflate(R.layout.fragment_group_member_list, this, true);
        ButterKnife.bind(this);

    }

    public NavigationBar getNavigationBar() {
        return mNBarNavigation;
    }

    public AddressSortView getAddressSortView() {
        return mAddressSortView;
    }

}
