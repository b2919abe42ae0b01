/*
 * Shows the friendly-corporation browser, a breadcrumb bar above a refreshable sectioned list, and
 * forwards user actions to the presenter. initData builds the top bar, binds the section adapter
 * to the recycler view with an animator and a slow smooth-scroll layout manager, installs
 * load-more, and then requests the root level with an empty id. Breadcrumb clicks ask for a cached
 * listing. Load-more asks for the next uncached page. The presenter answers through the
 * IFriendlyCorportionView methods, which replace the list, add breadcrumb items, end the refresh,
 * change the paging depth or show toasts.
 */
package com.ixlaren.memobile.fragment.address.friendlycorporation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.address.bean.NaviBean;
import com.ixlaren.memobile.fragment.address.enterprisegroup.view.EnterpriseGroupView;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.fragment.personinformation.PersonInformationFragment;
import com.ixlaren.memobile.fragment.recentcontacts.animator.RecentContactsAnimator;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.refreshrecyclerview.layoutmanager.SmoothScrollLinearLayoutManager;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;

import java.util.List;

import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;
import space.sye.z.library.manager.RefreshRecyclerAdapterManager;

public class FriendlyCorportionFragmemt extends TouchNotPassFragment<IFriendlyCorportionPresenter> implements IFriendlyCorportionView {

    IFriendlyCorportionPresenter iFriendlyCorportionPresenter;
    EnterpriseGroupView mEnterpriseGroupView;

    RefreshRecyclerAdapterManager refreshManger;

    /**
     * Breadcrumb depth at which load-more sends a page request. canLoadmoreIndex can replace it,
     * for example with 1, so that the first crumb is paged instead.
     */
    private int mCanloadMoreIndex = 2;

    @Override
    protected IFriendlyCorportionPresenter initPresenter() {
        // Kept in a field as well as returned, because the listeners and initData call the
        // presenter directly.
        iFriendlyCorportionPresenter = new FriendlyCorportionPresenter(this);
        return iFriendlyCorportionPresenter;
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
            public void onItemClick(String title, String id) {
                // isCache true asks for the list already held for that crumb instead of a new
                // page. The crumb title is not used.
                iFriendlyCorportionPresenter.getFriendlyCorps(id, true);
            }
        });

        mEnterpriseGroupView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only the left-first slot, the back button set up in initData, reacts, and it
                // pops the back stack.
                if (location == NavigationBar.Location.LEFT_FIRST)
                    mDelegate.popBackStack();
            }
        });
    }

    @Override
    protected void initData() {

        String title = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
        }
        // A missing bundle, a missing "title" key or an empty title all fall back to the
        // friendly_enterprise string.
        if (!TextUtils.isEmpty(title)) {
            TopBarBuilder.buildCenterTextTitle(mEnterpriseGroupView.getNBarNavigation(), getContext(), title);
        } else {
            TopBarBuilder.buildCenterTextTitleById(mEnterpriseGroupView.getNBarNavigation(), getContext(), R.string.friendly_enterprise);
        }
        // A 2dp gap is converted to pixels for the back arrow's text padding.
        int padding = DensityUtil.dip2pxInt(context, 2f);
        mEnterpriseGroupView.getNBarNavigation().setContent(NavigationBar.Location.LEFT_FIRST,
                NavigationBar.Style.STYLE_ARROWTEXT,
                new NavigationBarBean(context.getString(R.string.back),
                        16f,  null, 0, 0f, padding,
                        NavigationBarBean.Direction.LEFT, null));

        // The adapter helper must be initialised with the recycler view before getAdapter is
        // handed to RecyclerViewManager below.
        mEnterpriseGroupView.getAddressSortView().getSectionAdapterHelper().init(getActivity(),
                mEnterpriseGroupView.getAddressSortView().getRefreshRecyclerView().getRecyclerView());

        // Added rows overshoot and removed rows anticipate. Add, remove and move all run for 300
        // ms.
        RecentContactsAnimator animator = new RecentContactsAnimator();
        animator.setAddInterpolator(new OvershootInterpolator());
        animator.setRemoveInterpolator(new AnticipateInterpolator());
        animator.setAddDuration(300);
        animator.setRemoveDuration(300);
        animator.setMoveDuration(300);
        SmoothScrollLinearLayoutManager layoutManager =
                new SmoothScrollLinearLayoutManager(getContext());
        // A speed of 0.3 is passed to the layout manager to slow programmatic smooth scrolling.
        layoutManager.setSpeed(0.3f);

        refreshManger = RecyclerViewManager.with(mEnterpriseGroupView
                .getAddressSortView().getSectionAdapterHelper().getAdapter(), layoutManager)
                .setMode(RecyclerMode.BOTTOM).setItemAnimator(animator);

        space.sye.z.library.listener.OnLoadMoreListener onLoadMoreListener = new space.sye.z.library.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging only happens when the breadcrumb depth equals mCanloadMoreIndex, so the
                // last crumb is the corporation being listed. With crumbs [root, corp] and index
                // 2, the crumb at position 1 is paged. At any other depth no request is sent and
                // refreshManger.onRefreshCompleted() is called as after a finished load.
                int count = mEnterpriseGroupView.getNaviScrollView().getDepatmentList().size();
                if (count == mCanloadMoreIndex) {
                    NaviBean itemBean = mEnterpriseGroupView.getNaviScrollView().getDepatmentList().get(mCanloadMoreIndex - 1);
                    iFriendlyCorportionPresenter.getFriendlyCorps(itemBean.getId(), false);
                } else {
                    refreshManger.onRefreshCompleted();
                }
            }
        };

        // The load-more listener must be registered before into binds the manager to the view and
        // context.
        refreshManger.setOnLoadMoreListener(onLoadMoreListener)
                .into(mEnterpriseGroupView.getAddressSortView().getRefreshRecyclerView(), getContext());

        // An empty id makes the presenter start from the root level instead of a particular
        // corporation.
        iFriendlyCorportionPresenter.getFriendlyCorps("", false);
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean b) {

    }

    @Override
    public void listFriendlyCorps(List<AddressItemBean> corpList) {
        // Clears the list and shows corpList as one section without a header. The refresh is ended
        // even for an empty list, and then a no-more-data toast is shown.
        mEnterpriseGroupView.getAddressSortView().clean();
        Section friendlySection = new Section("section_department");
        friendlySection.setShowSection(false);
        friendlySection.setDataMaps(corpList);
        mEnterpriseGroupView.getAddressSortView().updateSection(friendlySection);
        refreshManger.onRefreshCompleted();
        if (corpList.size() == 0){
            ToastUtils.showShort(getString(R.string.no_moredates));
        }
    }


    @Override
    public void updateNavi(String id, String title){
        // The breadcrumb view decides whether this adds a new crumb or updates an existing one.
        mEnterpriseGroupView.getNaviScrollView().updateItem(id, title);
    }

    @Override
    public void onRefreshCompleted(){
        this.refreshManger.onRefreshCompleted();
    }



    @Override
    public void updateListView(Section section, boolean isScorll){
        // When isScorll is false the call does nothing and the current list stays.
        if (isScorll){
            mEnterpriseGroupView.getAddressSortView().clean();
            section.setShowSection(false);
            mEnterpriseGroupView.getAddressSortView().updateSection(section);
        }
    }

    @Override
    public void canLoadmoreIndex(int index){
         this.mCanloadMoreIndex = index;
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onItemPersonClick(AddressItemBean bean) {
        // Opens the person's profile on top of this fragment, passing the bean id under "userId"
        // and keeping this screen on the back stack.
        Bundle bundle = new Bundle();
        bundle.putString("userId", bean.getId());
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(new PersonInformationFragment()).
                bundle(bundle).start(getActivity());

    }
}
