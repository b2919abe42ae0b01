/*
 * Shows the grouped, letter-indexed address list: a vertical layout holding the list, a letter
 * side bar, an index label and an empty view. Most public methods forward to the
 * SectionAdapterHelper taken from the bound AddressRecycleView, which owns the sections and the
 * layout manager. initUI wires the helper and the side bar together. Whenever the helper reports
 * an update, the side bar is rebuilt from the helper's section index. Touching the side bar
 * scrolls the list so the touched position sits at the top.
 */
package com.ixlaren.memobile.fragment.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.common.view.AddressRecycleView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.sectionview.SectionAdapterHelper;

import space.sye.z.library.RefreshRecyclerView;

/**
 * 方法功能说明：AddressSortView
 */

public class AddressSortView extends LinearLayout {

    @BindView(R.id.emptyView)
    View mEmptyView;

    @BindView(R.id.addressBaseView)
    AddressRecycleView mAddressBaseView;

    @BindView(R.id.sidebarView)
    ZSideBar mSideBarView;

    @BindView(R.id.indexTv)
    TextView mIndexTextView;

    SectionAdapterHelper mSectionAdapterHelper;

    public AddressSortView(Context context) {
        super(context);
        initUI(context);
    }

    public AddressSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        setBackgroundColor(getResources().getColor(R.color.context_bg_grey));
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_address_sort, this, true);
        ButterKnife.bind(this);
        // The helper is initialised with the inner RecyclerView here, before any data, listener or
        // scroll method can use it.
        mSectionAdapterHelper = mAddressBaseView.getSectionAdapterHelper();
        mSectionAdapterHelper.init(context, mAddressBaseView.getRefreshRecyclerView().getRecyclerView());
        // Every section update rebuilds the side bar letters, so the bar follows the helper's
        // current sections without callers doing it.
        mSectionAdapterHelper.setUpdateListener(sectionId -> initIndex());
        mSideBarView.setOnTouchScrollListener(postion -> {
            // The side bar's position is used directly as an adapter position with zero offset,
            // which places that row at the top of the list.
            mSectionAdapterHelper.getRecycleViewManger().scrollToPositionWithOffset(postion, 0);
        });


    }

    /**
     * Can also be called by hand after changes, to sync the side bar with the helper's current
     * section index.
     */
    public void initIndex() {
        mSideBarView.initIndex(mSectionAdapterHelper.getSectionIndex());
    }

    public void addDatas(Section itemBean) {
        mSectionAdapterHelper.addSection(itemBean);
    }

    public void refresh() {
        // Asks the helper to notify its adapter that the data set changed.
        mSectionAdapterHelper.notifyDataSetChanged();
    }

    public void resetZSideBar() {
        mSideBarView.reset();
    }

    public void updateDatas(Section itemBean) {
        mSectionAdapterHelper.updateSection(itemBean);
    }

    public void removeAllExceptById(String id) {
        mSectionAdapterHelper.removeAllExceptById(id);
    }

    public void removeItem(String sectionId, String id) {
        mSectionAdapterHelper.removeItem(sectionId, id);
    }

    public void updateItem(String sectionId, AddressItemBean newDataMap) {
        mSectionAdapterHelper.updateItem(sectionId, newDataMap);
    }

    public void changeSelectSelectItem(String sectionId, AddressItemBean newDataMap) {
        mSectionAdapterHelper.changeSelectSelectItem(sectionId, newDataMap);
    }

    public void setOnItemClick(IItemView.onItemClick listener) {
        mSectionAdapterHelper.setOnItemClick(listener);
    }

    public void setSidebarVisible(boolean visable) {
        if (visable) {
            mSideBarView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden side bar takes up no space in the layout.
            mSideBarView.setVisibility(View.GONE);
        }
    }


    public RefreshRecyclerView getAddressBaseView() {
        return mAddressBaseView.getRefreshRecyclerView();
    }

    /**
     * Scrolls with animation toward position getCount(), the helper's count, which is the end of
     * the list.
     */
    public void smoothToBottom() {
        mAddressBaseView.getRefreshRecyclerView().getRecyclerView()
                .smoothScrollToPosition(mSectionAdapterHelper.getCount());
    }

    public void smoothToCount(int count) {
        // Jumps without animation, putting position count at the top with zero offset.
        mSectionAdapterHelper.getRecycleViewManger().scrollToPositionWithOffset(count, 0);
    }

    public void smoothToTop() {
        // Jumps without animation to the first position.
        mSectionAdapterHelper.getRecycleViewManger().scrollToPositionWithOffset(0, 0);
    }

    public SectionAdapterHelper getSectionAdapterHelper() {
        return mSectionAdapterHelper;
    }

    public void showLoading() {
        // The loading, empty and error states are all drawn by the helper. Only the message text
        // for the error state comes from the caller.
        mSectionAdapterHelper.showLoading();
    }

    public void showEmpty() {
        mSectionAdapterHelper.showEmpty();
    }

    public void showError(String msg) {
        mSectionAdapterHelper.showError(msg);
    }

}
