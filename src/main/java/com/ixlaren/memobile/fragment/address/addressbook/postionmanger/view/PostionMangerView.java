/*
 * Composite view for the position-management screen. It inflates its own layout into itself, then
 * binds the child views, and callers reach them through getters. Both constructors go through
 * initUI, so the fields are bound once construction finishes.
 */
package com.ixlaren.memobile.fragment.address.addressbook.postionmanger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.addressbook.view.MangerLayoutView;
import com.ixlaren.memobile.fragment.address.common.view.AddressRecycleView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class PostionMangerView extends LinearLayout {

    Context mContext;

    /**
     * Bound fields are not private so PostionMangerView_ViewBinding, in the same package, can
     * assign them directly.
     */
    @BindView(R.id.navigationBar)
    protected NavigationBar mNavigationBar;
    @BindView(R.id.recycleView)
    protected AddressRecycleView mRecyclerView;
    @BindView(R.id.mangerView)
    protected MangerLayoutView mMangerLayout;
    @BindView(R.id.searchEdt)
    protected EditText mSeachEditText;
    @BindView(R.id.serachBtnLayout)
    protected RelativeLayout mSerachLayout;

    public PostionMangerView(Context context) {
        super(context);
        initUI(context);
    }

    public PostionMangerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    /**
     * Shared by both constructors; inflation must come before binding because the binder looks the
     * views up by id among the inflated children.
     */
    private void initUI(Context context) {
        mContext = context;
        // attachToRoot is true, so the inflated layout's views become children of this
        // LinearLayout itself rather than of a separate root.
        LayoutInflater.from(context).inflate(R.layout.fragment_postion_manger, this, true);
        ButterKnife.bind(this);
    }

    public MangerLayoutView getMangerLayout() {
        return mMangerLayout;
    }

    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    public EditText getSeachEditText() {
        return mSeachEditText;
    }

    /**
     * Trims leading and trailing whitespace, so a field holding only spaces yields an empty
     * string.
     */
    public String getSearchText() {
        return mSeachEditText.getText().toString().trim();
    }

    public RelativeLayout getSerachLayout() {
        return mSerachLayout;
    }

    public AddressRecycleView getRecyclerView() {
        return mRecyclerView;
    }

}
