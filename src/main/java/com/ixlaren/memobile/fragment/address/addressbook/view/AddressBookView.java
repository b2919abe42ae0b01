/*
 * Address book screen layout: the constructors inflate fragment_addressbook into this view, bind
 * the recycler view, navigation bar, NaviScrollView, manager row and bottom spacer, and cache the
 * recycler's SectionAdapterHelper. The data methods forward to that helper to add, update, clear
 * and look up sections or to switch among empty, loading and error states; the getters expose the
 * bound views.
 */
package com.ixlaren.memobile.fragment.address.addressbook.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.common.view.AddressRecycleView;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.sectionview.SectionAdapterHelper;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class AddressBookView extends LinearLayout {
    @BindView(R.id.recycleView)
    AddressRecycleView mSectionRecyclerView;
    @BindView(R.id.navigationBar)
    public NavigationBar       mNBarNavigation;
    @BindView(R.id.naviScrView)
    public NaviScrollView mNaviScrollView;
    @BindView(R.id.mangerView)
    public MangerLayoutView mMangerLayout;
    @BindView(R.id.spaceBottomView)
    public View mSpaceBottomView;
    /**
     * Cached once in initUI; every data method goes through it.
     */
    SectionAdapterHelper mSectionAdapterHelper;

    public AddressBookView(Context context) {
        super(context);
        initUI(context);
    }

    public AddressBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_addressbook, this, true);
        ButterKnife.bind(this);

        // Must follow ButterKnife.bind, which is what sets mSectionRecyclerView; reversing them
        // would throw on null.
        mSectionAdapterHelper = mSectionRecyclerView.getSectionAdapterHelper();
    }

    public void updateDatas(Section section) {
        // Unlike addDatas, this method itself does not call notifyDataSetChanged.
        mSectionAdapterHelper.updateSection(section);
    }

    public void cleanDatas() {
        mSectionAdapterHelper.clean();
    }

    public void addDatas(Section section) {
        mSectionAdapterHelper.addSection(section);
        // Refreshes the whole adapter after appending the section, so the new rows show at once.
        mSectionAdapterHelper.notifyDataSetChanged();
    }

    public boolean isSectionEmpty() {
        return mSectionAdapterHelper.isSectionEmpty();
    }

    public void showEmpty() {
        mSectionAdapterHelper.showEmpty();
    }

    public void showLoading() {
        mSectionAdapterHelper.showLoading();
    }

    public void showError(String error) {
        mSectionAdapterHelper.showError(error);
    }

    public void hide() {
        // Counterpart to showEmpty, showLoading and showError, passing false as the first argument
        // to setEmptyViewVisibility.
        mSectionAdapterHelper.setEmptyViewVisibility(false,true);
    }

    public Section getSection(String sectionId) {
        return mSectionAdapterHelper.getSection(sectionId);
    }

    public void setOnItemClick(IItemView.onItemClick listener) {
        mSectionAdapterHelper.setOnItemClick(listener);
    }

    public NavigationBar getNBarNavigation() {
        return mNBarNavigation;
    }

    public NaviScrollView getNaviSv() {
        return mNaviScrollView;
    }

    public SectionAdapterHelper getSectionAdapterHelper() {
        return mSectionAdapterHelper;
    }

    public RecyclerView getAdddressBaseView() {
        // Returns the RecyclerView nested inside the recycler's refresh wrapper, not the
        // AddressRecycleView itself.
        return mSectionRecyclerView.getRefreshRecyclerView().getRecyclerView();
    }

    public MangerLayoutView getMangerLayout() {
        return mMangerLayout;
    }

    public View getSpaceBottomView() {
        return mSpaceBottomView;
    }
}
