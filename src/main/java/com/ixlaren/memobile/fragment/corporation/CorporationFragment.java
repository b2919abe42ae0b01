/*
 * Shows a screen with a back arrow, a title and two buttons that open the create screen or the
 * join screen. The overridden hooks supply the presenter, the layout and the setup of the top bar
 * and click listeners. The data and visibility hooks do nothing, so the fragment holds no state
 * beyond its bound views. Each screen it opens is added to the back stack, so the back action
 * returns here.
 */
package com.ixlaren.memobile.fragment.corporation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.corporationcreate.CorporationCreateFragment;
import com.ixlaren.memobile.fragment.corporationjoin.CorporationJoinFragment;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

public class CorporationFragment extends TouchNotPassFragment<CorporationContract.ICorporationPreseneter> implements
        View.OnClickListener, CorporationContract.ICorporationView {


    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;

    @BindView(R.id.mBtnCreate)
    LinearLayout mBtnCreate;

    @BindView(R.id.mBtnJoin)
    LinearLayout mBtnJoin;

    @Override
    protected CorporationContract.ICorporationPreseneter initPresenter() {
        return new CorporationPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_corporation);
    }

    @Override
    protected void initViews() {
        // The left slot gets an arrow with text; the listener below pops the back stack when that
        // slot is tapped.
        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), getString(R.string.back));
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.corporations));
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only LEFT_FIRST is handled; a tap on any other location falls through the switch
                // and does nothing.
                switch (location) {
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
                }
            }
        });

        // Both buttons share the fragment as their listener, so onClick must tell them apart.
        mBtnCreate.setOnClickListener(this);
        mBtnJoin.setOnClickListener(this);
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
        // The bound fields hold the exact views that were inflated, so a reference comparison is
        // enough to find which button was tapped.
        if (v == mBtnCreate) {
            CorporationCreateFragment corporationCreateFragment = new CorporationCreateFragment();
            // Each tap builds a new fragment, and it is added to the back stack with the default
            // animation so back returns to this screen.
            FragmentAssistant.get().builder().addBackStack(true).defaultAnimation()
                    .toFragment(corporationCreateFragment).start(getActivity());
        } else if (v == mBtnJoin) {
            CorporationJoinFragment corporationJoinFragment = new CorporationJoinFragment();
            FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(corporationJoinFragment)
                    .start(getActivity());
        }
    }
}
