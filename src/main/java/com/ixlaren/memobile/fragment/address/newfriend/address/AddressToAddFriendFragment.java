/*
 * Address book screen for finding colleagues to add as friends, built on AddressBookView. Its
 * presenter loads one organisation level at a time into the list and the breadcrumb bar. Tapping a
 * breadcrumb reloads that level, and tapping an entry's right button opens
 * FriendApplyInputMessageFragment for that person. initData fixes the start order: root level
 * first, then the friend list, which needs the item transformer the first call creates. A refresh
 * listener set by the opener is passed through to the request screen and fired after a successful
 * send.
 */
package com.ixlaren.memobile.fragment.address.newfriend.address;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.address.addressbook.view.AddressBookView;
import com.ixlaren.memobile.fragment.address.newfriend.add.FriendApplyInputMessageFragment;
import com.ixlaren.memobile.fragment.address.newfriend.interfaces.IRequsetRfreshListener;
import com.ixlaren.memobile.fragment.address.search.SearchFragment;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.List;

/**
 * 通讯录添加好友界面（采用通讯录加载层）
 */
public class AddressToAddFriendFragment extends TouchNotPassFragment<IAddressToAddFriendPresenter> implements IAddressToAddFriendView {

    /**
     * Created in initRootView and returned as the root view; the other methods rely on it being
     * set.
     */
    AddressBookView mAddressBookView;

    /**
     * The same presenter object that is returned to the base class, kept in a field typed for this
     * screen.
     */
    IAddressToAddFriendPresenter mIAddFriendPresenter;

    private IRequsetRfreshListener mIRequsetRfreshListener;


    @Override
    protected IAddressToAddFriendPresenter initPresenter() {
        mIAddFriendPresenter = new AddressToAddFriendPresenter(this);
        return mIAddFriendPresenter;
    }

    @Override
    protected View initRootView() {
        mAddressBookView = new AddressBookView(getActivity());
        return mAddressBookView;
    }

    @Override
    protected void initViews() {

        //初始化顶部导航栏
        TopBarBuilder.buildLeftArrowText(mAddressBookView.getNBarNavigation(), getActivity(), getActivity().getString(R.string.back));
        TopBarBuilder.buildCenterTextTitleById(mAddressBookView.getNBarNavigation(), getActivity(), R.string.friend_apply);
        TopBarBuilder.buildOnlyImageById(mAddressBookView.getNBarNavigation(), getActivity(), NavigationBar.Location.RIGHT_FIRST, R.drawable.navigation_search);

    }

    @Override
    protected void initListener() {

        //点击事件
        mAddressBookView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {


                if (location == NavigationBar.Location.LEFT_FIRST) {

                    mDelegate.popBackStack();

                } else if (location == NavigationBar.Location.RIGHT_FIRST) {

                    // Opens search with "show_personal_information" set to true, on the back stack
                    // with the default animation.
                    SearchFragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("show_personal_information", true);
                    FragmentAssistant.get().builder()
                            .addBackStack(true)
                            .defaultAnimation()
                            .toFragment(fragment)
                            .bundle(bundle)
                            .start(getActivity());

                }

            }
        });

        //导航栏事件
        mAddressBookView.getNaviSv().setOnItemClickListener(new NaviScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(String name, String id) {
                // Reloads the list for the tapped breadcrumb's id; "" is the root entry added in
                // initData.
                mIAddFriendPresenter.doRequestOrgan(id);
            }
        });

    }

    @Override
    protected void initData() {
        mIAddFriendPresenter.buildNavigationBar();
        // The empty id requests the top level, and this first call also creates the presenter's
        // helper and item transformer.
        mIAddFriendPresenter.doRequestOrgan("");
        // The root breadcrumb pairs the "" id with the first page label, matching the request
        // above.
        mAddressBookView.getNaviSv().updateItem("", getString(R.string.first_pager));
        // Must follow doRequestOrgan, because the friend list result is stored in the transformer
        // that call created.
        mIAddFriendPresenter.listFriend();
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void updateNavi(String id, String name) {
        mAddressBookView.getNaviSv().updateItem(id, name);
    }

    @Override
    public void updateListView(Section section, boolean isClean) {
        // With isClean true the list is emptied first, so a new level replaces the old one; with
        // false the section is appended.
        if (isClean) {
            mAddressBookView.cleanDatas();
        }
        mAddressBookView.addDatas(section);
    }

    @Override
    public void onItemPersonClick(AddressItemBean bean) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showNavigationBar(List<NavigationBarLayoutBean> beans) {

    }

    @Override
    public void onAddItemClick(AddressItemBean bean) {


        FriendApplyInputMessageFragment fragment = new FriendApplyInputMessageFragment();

        // Chains to this screen's own listener, which may be null, so a successful send also
        // reaches whoever opened this screen.
        fragment.setRequsetRfreshListener(new IRequsetRfreshListener() {
            @Override
            public void refresh() {

                if (mIRequsetRfreshListener != null) {
                    mIRequsetRfreshListener.refresh();
                }

            }
        });

        Bundle bundle = new Bundle();
        // The item's id and title become the "userId" and "userName" that
        // FriendApplyInputMessageFragment reads in initData.
        bundle.putString("userId", bean.getId());
        bundle.putString("userName", bean.getTitle());

        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(fragment)
                .bundle(bundle)
                .start(getActivity());


    }


    public void setRequsetRfreshListener(IRequsetRfreshListener listener) {
        mIRequsetRfreshListener = listener;
    }
}
