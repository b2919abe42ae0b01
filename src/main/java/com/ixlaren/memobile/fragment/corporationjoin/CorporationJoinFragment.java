/*
 * Search screen for joining a company. On setup, the search field gets focus and the keyboard
 * opens. Either the search button or the keyboard's search action sends the field's text to the
 * presenter. Each result list rebuilds the adapter and recycler setup. Tapping join on a row opens
 * the apply screen with that company's name and id.
 */
package com.ixlaren.memobile.fragment.corporationjoin;

import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.corporationapply.CorporationApplyFragment;
import com.ixlaren.memobile.fragment.corporationjoin.adapter.CorporationJoinAdapter;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRecyclerViewManager;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.oaoperation.model.CompanyObject;

import java.util.List;

public class CorporationJoinFragment extends TouchNotPassFragment<CorporationJoinContract.ICorporationJoinPresenter>
        implements View.OnClickListener, CorporationJoinContract.ICorporationJoinView ,CorporationJoinAdapter.OnJoinedListener {

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mEtSearch)
    EditText mEtSearch;
    @BindView(R.id.mBtnSearch)
    RelativeLayout mBtnSearch;
    @BindView(R.id.mRV)
    SuperRefreshRecyclerView mRV;


    @Override
    protected CorporationJoinContract.ICorporationJoinPresenter initPresenter() {
        return new CorporationJoinPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_corporationjoin);
    }

    @Override
    protected void initViews() {
        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), getString(R.string.back));
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.join_company));
        mEtSearch.requestFocus();
        // Focus is requested first so that typing goes into the search field straight away.
        KeyBoardUtils.openKeybord(getContext(), mEtSearch);

    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    // 返回
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
                    default:
                        break;
                }
            }
        });
        mBtnSearch.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; every other editor action falls through
                // with nothing done.
                switch (actionId) {
                    // 搜索键
                    case EditorInfo.IME_ACTION_SEARCH:
                        getIPresenter().getCorps(mEtSearch.getText().toString());
                        break;
                }
                // Returning false reports the action as not consumed, so the system's default
                // handling for it still applies.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void onClick(View v) {
        // The button and the keyboard action send the same raw text, so an empty field still
        // starts a query.
        if (v == mBtnSearch) {
            // 执行搜索
            getIPresenter().getCorps(mEtSearch.getText().toString());
        }
    }

    @Override
    public void showCorps(List<CompanyObject.Company> companies) {
        // A new adapter and layout manager are created for each result list; nothing from the
        // previous search is kept here.
        CorporationJoinAdapter mAdapter = new CorporationJoinAdapter(companies);
        // The adapter reports join taps back to this fragment's onJoined.
        mAdapter.setOnJoinedListener(this);
        DefaultDecoration decoration = new DefaultDecoration(context,
                DefaultDecoration.Orientation.HORIZONTAL,
                R.drawable.divider_superrecyclerview_defalut);
        MEMRecyclerViewManager.with(mAdapter, new LinearLayoutManager(getContext()))
                .setMode(space.sye.z.library.manager.RecyclerMode.NONE)
                .addItemDecoration(decoration)
                .into(mRV, getActivity());
    }

    @Override
    public void onJoined(CompanyObject.Company company) {
        CorporationApplyFragment corporationApplyFragment = new CorporationApplyFragment();
        // The apply screen is given this activity together with the tapped row's name and id.
        corporationApplyFragment.toSelf(getActivity(),company.getName(),company.getId());
    }
}
