/*
 * Shows the enterprise group screen. It builds the top bar, the section list and load-more
 * handling, then starts the presenter with an empty corp id so the top level loads. A tap on a
 * navigation entry replays that level from the helper cache. Load-more asks for the next page only
 * at the allowed navigation depth. The presenter reports back through the IEnterpriseGroupView
 * methods below, which refill the list, switch between the list and the detail card (only one is
 * visible at a time), move the depth limit or show a toast.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.ixlaren.addressBook.response.OwnCrop;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.address.bean.NaviBean;
import com.ixlaren.memobile.fragment.address.enterprisegroup.view.EnterpriseGroupView;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.fragment.recentcontacts.animator.RecentContactsAnimator;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.refreshrecyclerview.layoutmanager.SmoothScrollLinearLayoutManager;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;

import space.sye.z.library.manager.RefreshRecyclerAdapterManager;

public class EnterpriseGroupFragmemt extends TouchNotPassFragment<IEnterpriseGroupPresener> implements IEnterpriseGroupView {
    EnterpriseGroupView mEnterpriseGroupView;
    //导航栏层级数等于该值时才允许加载更多
    private int mCanloadMoreIndex = 2;
    /**
     * Created in initData; the load-more listener and onRefreshCompleted use it, so those must not
     * run before initData.
     */
    RefreshRecyclerAdapterManager refreshManger;

    @Override
    protected IEnterpriseGroupPresener initPresenter() {
        return new EnterpriseGroupPresener(this);
    }

    @Override
    protected View initRootView() {
        mEnterpriseGroupView = new EnterpriseGroupView(getActivity());
        return mEnterpriseGroupView;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        mEnterpriseGroupView.getNaviScrollView().setOnItemClickListener(new NaviScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(String s, String itemId) {
                // getFromCache is true here, so the tapped level is redrawn from the helper's
                // cached rows without a request; tapping the "root" entry also makes the helper
                // clear its caches and rebuild the top level.
                getIPresenter().listOwnCorps(itemId, true);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        String title = null;
        if (bundle != null) {
            title = bundle.getString("title");
        }

        // An empty or missing "title" argument falls back to the enterprise_group string resource.
        if (!TextUtils.isEmpty(title)) {
            TopBarBuilder.buildCenterTextTitle(mEnterpriseGroupView.getNBarNavigation(), getContext(), title);
        } else {
            TopBarBuilder.buildCenterTextTitleById(mEnterpriseGroupView.getNBarNavigation(), getContext(), R.string.enterprise_group);
        }
        // 2dp is converted to pixels for the device density and used as padding on the back
        // arrow-text item.
        int padding = DensityUtil.dip2pxInt(context, 2f);
        mEnterpriseGroupView.getNBarNavigation().setContent(NavigationBar.Location.LEFT_FIRST, NavigationBar.Style.STYLE_ARROWTEXT, new NavigationBarBean(context.getString(R.string.back),
                16f, null, 0, 0f, padding, NavigationBarBean.Direction.LEFT, null));

        mEnterpriseGroupView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    mDelegate.popBackStack();
                }
            }
        });

        // The section adapter helper must be bound to the RecyclerView before its adapter is
        // handed to the refresh manager below.
        mEnterpriseGroupView.getAddressSortView().getSectionAdapterHelper().init(getActivity(), mEnterpriseGroupView.getAddressSortView().getRefreshRecyclerView().getRecyclerView());
        RecentContactsAnimator animator = new RecentContactsAnimator();
        animator.setAddInterpolator(new OvershootInterpolator());
        animator.setRemoveInterpolator(new AnticipateInterpolator());
        animator.setAddDuration(300);
        animator.setRemoveDuration(300);
        animator.setMoveDuration(300);
        SmoothScrollLinearLayoutManager mLayoutManager = new SmoothScrollLinearLayoutManager(getContext());
        //每次弹起速率
        mLayoutManager.setSpeed(0.3f);
        // BOTTOM mode wires the manager for pull-up loading at the end of the list, which triggers
        // the listener defined next.
        refreshManger = space.sye.z.library.manager.RecyclerViewManager.with(mEnterpriseGroupView.getAddressSortView().getSectionAdapterHelper().getAdapter(), mLayoutManager).setMode(space.sye.z.library.manager.RecyclerMode.BOTTOM).setItemAnimator(animator);
        space.sye.z.library.listener.OnLoadMoreListener listener = new space.sye.z.library.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with the default limit 2 and two navigation entries, the entry at index
                // 1 is paged with getFromCache false. At any other depth the request is skipped
                // and the refresh state is ended at once, so the list does not stay in its loading
                // state.
                int count = mEnterpriseGroupView.getNaviScrollView().getDepatmentList().size();
                //针对第二级做处理，如果不是第二级，加载更多没效果
                if (count == mCanloadMoreIndex) {
                    NaviBean itemBean = mEnterpriseGroupView.getNaviScrollView().getDepatmentList().get(mCanloadMoreIndex - 1);
                    getIPresenter().listOwnCorps(itemBean.getId(), false);
                } else {
                    refreshManger.onRefreshCompleted();
                }
            }
        };
        // Attaching the manager comes before the first load, so the presenter's first
        // updateListView and onRefreshCompleted find the list wired up.
        refreshManger.setOnLoadMoreListener(listener).into(mEnterpriseGroupView.getAddressSortView().getRefreshRecyclerView(), getContext());
        //开始默认加载列表
        getIPresenter().listOwnCorps("", false);
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean b) {

    }

    @Override
    public void updateNavi(String itemId, String itemName) {
        mEnterpriseGroupView.getNaviScrollView().updateItem(itemId, itemName);
    }

    @Override
    public void onRefreshCompleted() {
        refreshManger.onRefreshCompleted();
    }

    @Override
    public void onItemPersonClick(EnterPriseGroupItemBean enterPriseGroupItemBean) {
        OwnCrop mOwnCrop= enterPriseGroupItemBean.getOwnCrop();
        mEnterpriseGroupView.getCardView().setVisibility(View.VISIBLE);
        mEnterpriseGroupView.getAddressSortView().setVisibility(View.GONE);
        mEnterpriseGroupView.getCardView().initInfo(mOwnCrop);
    }

    @Override
    public void updateListView(Section section, boolean isInitDate) {
        if (isInitDate) {
            mEnterpriseGroupView.getAddressSortView().clean();
            section.setShowSection(false);
            mEnterpriseGroupView.getAddressSortView().updateSection(section);
        }
        mEnterpriseGroupView.getCardView().setVisibility(View.GONE);
        mEnterpriseGroupView.getAddressSortView().setVisibility(View.VISIBLE);
    }


    @Override
    public void canLoadmoreIndex(int index) {
        mCanloadMoreIndex = index;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }
}
