/*
 * Member-picker layout: inflates a screen holding the navigation bar, address list, search box,
 * department chip strip and multi-select counter, and wires the search input. The data calls
 * updateData, addData, cleanData and getSection all go through the AddressSortView's single
 * section adapter helper. The search button forwards the query to an OnRequestSearchListener and
 * refuses only space-only text; the clear icon empties the box and runs that search again.
 * changeSelectDepartment keeps the chip strip in step with department selection, and
 * changeSelectCount refreshes the count label from the helper.
 */
package com.ixlaren.memobile.fragment.address.select.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.view.AddressSortView;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.edittext.DelayListenerEditText;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.searchview.SearchContentView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class SelectMemberView extends LinearLayout {

    @BindView(R.id.navigationBar)
    public NavigationBar mNBarNavigation;

    @BindView(R.id.addressView)
    public AddressSortView mAddressSortView;

    @BindView(R.id.mBtnSubmit)
    TextView mBtnSubmit;

    @BindView(R.id.userGalleryLayout)
    LinearLayout mUserGalleryLayout;

    @BindView(R.id.naviScrView)
    public NaviScrollView mNaviScrollView;

    @BindView(R.id.maskView)
    View mMaskView;

    @BindView(R.id.searchContentView)
    SearchContentView mSearchContentView;

    @BindView(R.id.iv_clean)
    ImageView mIVClean;

    @BindView(R.id.searchEditText)
    DelayListenerEditText mSearchEditText;

    @BindView(R.id.departmentSelectView)
    AddressDepartmentSelectView mDepartmentSelectView;

    @BindView(R.id.tv_search)
    TextView mTVSearch;

    @BindView(R.id.ll_multi_select_area)
    LinearLayout mLLMultiSelectArea;

    @BindView(R.id.tv_select_count)
    TextView mTVSelectCount;

    public interface OnRequestSearchListener {
        void onRequestSearch(CharSequence content);
    }

    private OnRequestSearchListener mRequestSearchListener;

    public SelectMemberView(Context context) {
        super(context);
        initUI(context);
    }

    public SelectMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {

        LayoutInflater.from(context).inflate(R.layout.fragment_select_member, this, true);
        ButterKnife.bind(this);


        // Tapping the user gallery focuses the search box, shows the mask view and opens the
        // keyboard together.
        mUserGalleryLayout.setOnClickListener(v -> {
            mSearchEditText.requestFocus();
            mMaskView.setVisibility(VISIBLE);
            KeyBoardUtils.openKeybord(getContext(), mSearchEditText);
        });

        mSearchContentView.setOnClickListener(v -> {
            // Tapping the search result view hides it.
            mSearchContentView.setVisibility(View.GONE);
        });


        mTVSearch.setOnClickListener(v -> {
            Editable requestSearchContent = mSearchEditText.getText();

            boolean originalContentIsEmpty = TextUtils.isEmpty(requestSearchContent);
            // Only the space character is removed, so text made of tabs or other whitespace counts
            // as non-blank here.
            boolean checkTextIsEmpty = TextUtils.isEmpty(requestSearchContent.toString().replace(" ",""));

            // only blank input (not empty, but spaces only) is refused
            boolean shouldRequest = !(!originalContentIsEmpty && checkTextIsEmpty);

            // Examples: empty text gives shouldRequest true and searches with empty content; "  "
            // gives false and shows the toast; "a b" gives true. If no listener is registered,
            // even valid input shows the toast.
            if (shouldRequest && mRequestSearchListener != null) {
                mRequestSearchListener.onRequestSearch(requestSearchContent);
            } else {
                ToastUtils.showShort(getContext(), R.string.input_is_empty_unable_to_search);
            }
        });

        mIVClean.setOnClickListener(v -> {
            // Clearing and then clicking search sends an empty query, which the search rule
            // accepts, so the listener is asked to search with empty content.
            mSearchEditText.setText("");
            mTVSearch.performClick();
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box holds text.
                mIVClean.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }
        });

    }

    public void setSelectCountClickListener(OnClickListener listener) {
        mTVSelectCount.setOnClickListener(listener);
    }

    public void updateData(Section section) {
        mAddressSortView.getSectionAdapterHelper().updateSection(section);
    }

    public void cleanData() {
        mAddressSortView.getSectionAdapterHelper().clean();
    }

    public void addData(Section section) {
        mAddressSortView.getSectionAdapterHelper().addSection(section);
        // addSection alone does not refresh the list, so notifyDataSetChanged follows to show the
        // new section.
        mAddressSortView.getSectionAdapterHelper().notifyDataSetChanged();
    }

    public Section getSection(String id) {
        return mAddressSortView.getSectionAdapterHelper().getSection(id);
    }

    public void setOnItemClick(final IItemView.onItemClick listener) {
        mAddressSortView.getSectionAdapterHelper().setOnItemClick(listener);
    }

    public NavigationBar getNBarNavigation() {
        return mNBarNavigation;
    }

    public NaviScrollView getNaviSv() {
        return mNaviScrollView;
    }

    public AddressSortView getAddressSortView() {
        return mAddressSortView;
    }

    public void changeSelectCount(boolean isadd,
                                  AddressItemBean bean) {

        // The shown number is read back from the helper's selected count on every call.
        int userSelectedCount = mAddressSortView.getSectionAdapterHelper().getSelectedCount();

        // set text
        mTVSelectCount.setText(getContext().getString(R.string.has_selected_count_members, userSelectedCount));
    }

    public void changeSelectDepartment(boolean isadd,
                                       AddressItemBean selectedEntry) {
        // Adding a department puts a chip on the strip, which is ignored if its id is already
        // there. Removing looks the chip up by the bean's id.
        if (isadd) {
            mDepartmentSelectView.addButton(selectedEntry);
        } else {
            String key = selectedEntry.getId();
            mDepartmentSelectView.removeView(key);
        }
    }

    public AddressDepartmentSelectView getDepartmentSelectView() {
        return mDepartmentSelectView;
    }

    public DelayListenerEditText getSearchEditText() {
        return mSearchEditText;
    }

    public SearchContentView getSearchContentView() {
        return mSearchContentView;
    }

    public View getMaskView() {
        return mMaskView;
    }

    public LinearLayout getUserGalleryLayout() {
        return mUserGalleryLayout;
    }

    public TextView getBtnSubmit() {
        return mBtnSubmit;
    }

    public void showLoading() {
        mAddressSortView.showLoading();
    }

    public void setRequestSearchListener(OnRequestSearchListener requestSearchListener) {
        this.mRequestSearchListener = requestSearchListener;
    }

    public void showMultiSelectArea(boolean show) {
        int v = show ? VISIBLE : GONE;
        // Visibility is set only when it differs from the current value, so repeated calls with
        // the same flag change nothing.
        if (mLLMultiSelectArea.getVisibility() != v) mLLMultiSelectArea.setVisibility(v);
    }
}
