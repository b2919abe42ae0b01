/*
 * Builds the address home screen. It inflates its layout into itself, binds the navigation bar and
 * the sort view, then passes the bar and the sort view's refresh list to
 * TopBarBuilder.buildTopBarAnimation. The two getters expose those children to callers.
 */
package com.ixlaren.memobile.fragment.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

/**
 * 方法功能说明：AddressHomeView
 */
public class AddressHomeView extends LinearLayout {

    @BindView(R.id.addressView)
    public AddressSortView mAddressSortView;

    @BindView(R.id.nBarNavigation)
    public NavigationBar mNBarNavigation;

    public AddressHomeView(Context context) {
        super(context);
        initUI(context);
    }

    public AddressHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_home_address, this, true);
        // Binding must come after the inflate, and the TopBarBuilder call needs both bound fields,
        // so these three steps cannot be reordered.
        ButterKnife.bind(this);
        TopBarBuilder.buildTopBarAnimation(mNBarNavigation, mAddressSortView.getAddressBaseView());
    }

    public NavigationBar getNBarNavigation() {
        return mNBarNavigation;
    }

    public AddressSortView getAddressSortView() {
        return mAddressSortView;
    }
}
