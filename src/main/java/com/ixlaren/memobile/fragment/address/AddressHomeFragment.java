/*
 * Contacts home page fragment: it builds an AddressHomeView as its root and gives data work to
 * AddressHomePresenter, which reports back through the IAddressHomeView methods here. lazyInitData
 * wires the section adapter into the RecyclerView, then asks for the fixed entrance items and the
 * friends list. The entrance section sits at position 0 and is updated in place; every other
 * section is dropped and re-added at position 1 on each update. Subpages open through
 * FragmentAssistant; search, address book and personal information open for a result, and
 * onActivityResult turns a chat request from personal information into a ChatManager call.
 */
package com.ixlaren.memobile.fragment.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatManager;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.home.HomeContract;
import com.ixlaren.memobile.activity.home.manager.HomeTabManager;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.fragment.address.addressbook.AddressBookFragment;
import com.ixlaren.memobile.fragment.address.bean.AddressHomeFriendLongClickBean;
import com.ixlaren.memobile.fragment.address.bean.AddressHomeFriendLongClikMenu;
import com.ixlaren.memobile.fragment.address.enterprisegroup.EnterpriseGroupFragmemt;
import com.ixlaren.memobile.fragment.address.friendlycorporation.FriendlyCorportionFragmemt;
import com.ixlaren.memobile.fragment.address.group.GroupListFragment;
import com.ixlaren.memobile.fragment.address.newfriend.FriendRequestListFragment;
import com.ixlaren.memobile.fragment.address.search.SearchFragment;
import com.ixlaren.memobile.fragment.address.view.AddressHomeView;
import com.ixlaren.memobile.fragment.corporation.CorporationFragment;
import com.ixlaren.memobile.fragment.personinformation.PersonInformationFragment;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.image.TopBarBackgroundDrawable;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.refreshrecyclerview.layoutmanager.SmoothScrollLinearLayoutManager;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通讯录首页
 */
public class AddressHomeFragment extends BaseFragment<IAddressHomePresenter> implements IAddressHomeView {

    /*
     * @Fields SHOW_ADDRESS_BOOK_REQUEST_CODE : 跳转到通讯录界面的启动码
     */
    private static final int SHOW_ADDRESS_BOOK_REQUEST_CODE = 1;

    /*
     * @Fields SHOW_SEARCH_REQUEST_CODE : 点击搜索后跳转到搜索界面的启动码
     */
    private static final int SHOW_SEARCH_REQUEST_CODE = 2;

    /**
     * Request code for PersonInformationFragment opened from a friend item; its result may ask to
     * start a chat.
     */
    private static final int SHOW_PERSONAL_INFORMATION_REQUEST_CODE = 3;

    /**
     * Root view, set in initRootView; the view callbacks below reach the nav bar and section list
     * through it.
     */
    AddressHomeView mAddressView;

    @Override
    protected IAddressHomePresenter initPresenter() {
        // Passes this fragment as the view the presenter reports to.
        return new AddressHomePresenter(this);
    }

    @Override
    protected View initRootView() {
        mAddressView = new AddressHomeView(this.getActivity());
        return mAddressView;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {

        mAddressView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only the RIGHT_FIRST slot reacts; it opens SearchFragment with
                // show_personal_information set, for result, so results it returns reach
                // onActivityResult under SHOW_SEARCH_REQUEST_CODE.
                if (location == NavigationBar.Location.RIGHT_FIRST) {
                    SearchFragment fragment = new SearchFragment();

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("show_personal_information", true);
                    FragmentAssistant.get().builder().addBackStack(true)
                                      .defaultAnimation()
                                      .bundle(bundle)
                                      .toFragment(fragment)
                                      .startForFragmentResult(AddressHomeFragment.this, SHOW_SEARCH_REQUEST_CODE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getIPresenter().showRequestNum(false);
        getIPresenter().buildNavigationBar();
    }

    @Override
    protected void lazyInitData() {

        // One layout manager instance goes both to RecyclerViewManager and to the section adapter
        // helper through initManger, so both act on the same layout.
        SmoothScrollLinearLayoutManager mLayoutManager = new SmoothScrollLinearLayoutManager(getActivity());

        space.sye.z.library.manager.RecyclerViewManager.with(mAddressView.getAddressSortView().getSectionAdapterHelper().getAdapter(),
                mLayoutManager).setMode(space.sye.z.library.manager.RecyclerMode.NONE)
                          .into(mAddressView.getAddressSortView().getAddressBaseView(), getContext());

        mAddressView.getAddressSortView().getSectionAdapterHelper().initManger(mLayoutManager);

        // Entrance items are requested before the friends list request.
        getIPresenter().loadTopSectionItems();

        //发请求获取通讯录
        getIPresenter().doRequestListFriends();
    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

        // Resets the side index bar when the page becomes hidden; the null check covers a call
        // before initRootView has set mAddressView.
        if (!isVisible && mAddressView != null) {
            mAddressView.getAddressSortView().resetZSideBar();
        }
    }

    @Override
    public void showNavigationBar(List<NavigationBarLayoutBean> beans) {
        // A non-empty page_title argument takes the centre slot as white text and causes every
        // centre bean to be skipped; side beans are always set at their own location. For example,
        // page_title "Contacts" with one centre bean and one RIGHT_FIRST bean shows the text title
        // plus only the right item.
        mAddressView.getNBarNavigation().setBackgroundDrawable(new TopBarBackgroundDrawable(getResources(), R.drawable.theme_bg_top_bar_nav));
        String title = null;
        boolean isTitleSet = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("page_title");
        }
        if (!TextUtils.isEmpty(title)) {
            isTitleSet = true;
            TopBarBuilder.buildCenterTextTitle(mAddressView.getNBarNavigation(),
                    context, title, Color.WHITE);
        }
        for (NavigationBarLayoutBean bean : beans) {
            if (bean.isCenterLayout()) {
                if (!isTitleSet) {
                    mAddressView.getNBarNavigation().addCenterContent(
                            bean.getStyle(), bean.getBean());
                }

            } else {

                mAddressView.getNBarNavigation().setContent(bean.getLocation(),
                        bean.getStyle(), bean.getBean());
            }
        }
    }

    @Override
    public void updateListViewBottomSectionItems(List<Section> dataList) {
        // Everything except the entrances section is removed first, so the incoming list fully
        // replaces the earlier bottom sections; an empty list leaves only the entrances.
        mAddressView.getAddressSortView().removeAllExceptById(AddressHomeKey.SECTION_ENTRANCES);

        Section itemSection =null;
        for (int i = 0; i < dataList.size(); i++) {
            itemSection = dataList.get(i);
            // Each bottom section gets position 1, the entrances section having 0.
            itemSection.setPosition(1);
            mAddressView.getAddressSortView().addDatas(itemSection);
        }
        // refresh and initIndex run once after the whole batch, so the list and the side index are
        // rebuilt from the final set of sections.
        mAddressView.getAddressSortView().refresh();
        mAddressView.getAddressSortView().initIndex();
    }

    @Override
    public void updateListViewTopSectionItems(List<AddressItemBean> dataList) {

        // The entrances section has an empty title and setShowSection(false), so it shows no
        // header; it goes through updateDatas, unlike bottom sections, which are added.
        Section section = new Section(AddressHomeKey.SECTION_ENTRANCES, "", dataList);
        section.setPosition(0);
        section.setShowSection(false);
        mAddressView.getAddressSortView().updateDatas(section);
    }

    @Override
    public void showFriendContactItemDeleted(int postion) {
        mAddressView.getAddressSortView().getSectionAdapterHelper().removeItem(postion);
    }

    @Override
    public void showContactItemLongClickPopMenu(List<AddressHomeFriendLongClikMenu> menuItems,
                                                AddressItemBean addressItemBean) {

        // The same adapter backs the dialog list and maps a clicked position back to its menu
        // item.
        final ArrayAdapter<AddressHomeFriendLongClikMenu> adapter = new ArrayAdapter<>(
                getActivity(), R.layout.item_lv_customdialog, menuItems);

        final AddressHomeFriendLongClickBean menu =
                new AddressHomeFriendLongClickBean(addressItemBean, adapter);

        // Items whose id equals CUSTOM_SERVER_ID get no menu at all; a null id would throw here.
        if (!addressItemBean.getId().equals(AddressHomeKey.CUSTOM_SERVER_ID)) {

            final CustomDialog dialog = new CustomDialog(getContext(), true, true, false,
                    null, false, null, false, null);

            final ListView lv = new ListView(getContext());

            lv.setAdapter(menu.getAdapter());
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The presenter receives both the long-clicked item and the chosen menu entry,
                    // then the dialog closes.
                    getIPresenter().onRecentMenuItemClick(addressItemBean,adapter.getItem(position));
                    dialog.dismiss();
                }
            });

            dialog.setBodyView(lv);
            dialog.show();
        }
    }

    @Override
    public void updateTabBarUnreadCount(int unreadCount) {

        // The badge is set only when the host activity implements IHomeView. A count of 0 is sent
        // as -1, other counts as they are: 0 gives -1, 3 gives 3.
        if (getActivity() instanceof HomeContract.IHomeView) {

            if (unreadCount == 0) {
                unreadCount = -1;
            }

            HomeContract.IHomeView iHomeView = (HomeContract.IHomeView) getActivity();
            iHomeView.showNewMsgNumberBadge(HomeTabManager.TabSpec.Contact, unreadCount);
        }
    }

    @Override
    public void updateEntranceItem(AddressItemBean addressItemBean) {

        // The item is updated within its own section, then the presenter recomputes unread counts
        // with updateUnread(0, false).
        mAddressView.getAddressSortView().getSectionAdapterHelper().updateItem(addressItemBean.getSection(), addressItemBean);

        getIPresenter().updateUnread(0,false);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showNewFriendList(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        FriendRequestListFragment requestListFragment = new FriendRequestListFragment();
        // The friend-request count is cleared through the list page's refresh listener, since this
        // page is started plainly, not for result.
        requestListFragment.setRequsetRfreshListener(() -> getIPresenter().clearRequestNum());
        FragmentAssistant.get().builder().defaultAnimation().bundle(bundle).addBackStack(true)
                         .toFragment(requestListFragment).start(getActivity());
    }

    @Override
    public void showAddressBook(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        AddressBookFragment requestListFragment = new AddressBookFragment();
        // Opened for result under SHOW_ADDRESS_BOOK_REQUEST_CODE; of what it returns, only a
        // PersonInformationFragment entry is acted on.
        FragmentAssistant.get().builder().defaultAnimation().bundle(bundle).addBackStack(true)
                         .toFragment(requestListFragment).startForFragmentResult(this, SHOW_ADDRESS_BOOK_REQUEST_CODE);
    }

    /**
     * Like showFriendCompany and showCompanyGroup, this passes the title in the bundle and starts
     * without a request code, so nothing returns to onActivityResult.
     */
    @Override
    public void showGroupList(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        GroupListFragment requestListFragment = new GroupListFragment();
        FragmentAssistant.get().builder().defaultAnimation().bundle(bundle).addBackStack(true)
                         .toFragment(requestListFragment).start(getActivity());
    }


    @Override
    public void showFriendCompany(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        FriendlyCorportionFragmemt requestListFragment = new FriendlyCorportionFragmemt();
        FragmentAssistant.get().builder().defaultAnimation().bundle(bundle).addBackStack(true)
                         .toFragment(requestListFragment).start(getActivity());
    }

    @Override
    public void showCompanyGroup(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        EnterpriseGroupFragmemt requestListFragment = new EnterpriseGroupFragmemt();
        FragmentAssistant.get().builder().defaultAnimation().bundle(bundle).addBackStack(true)
                         .toFragment(requestListFragment).start(getActivity());
    }

    @Override
    public void toCorpOperatePage() {
        //跳转到企业操作页面
        FragmentAssistant.get().builder()
                          .addBackStack(true)
                          .defaultAnimation()
                          .toFragment(new CorporationFragment())
                          .start(getActivity());
    }

    @Override
    public void showClickFriendItemPage(AddressItemBean addressItemBean) {

        Bundle bundle = new Bundle();
        // The friend's id is passed under AddressHomeKey.USER_ID; the page opens for result so a
        // chat started there comes back to handleFragmentAssistantResult.
        bundle.putString(AddressHomeKey.USER_ID, addressItemBean.getId());

        FragmentAssistant.get().builder().defaultAnimation()
                         .bundle(bundle)
                         .addBackStack(true)
                         .toFragment(new PersonInformationFragment())
                         .startForFragmentResult(this, SHOW_PERSONAL_INFORMATION_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results carrying FragmentAssistant.RESULT_CODE from the three pages opened for result are handled.
        // Every other result only reaches the superclass.
        if ((requestCode == SHOW_PERSONAL_INFORMATION_REQUEST_CODE
                    || requestCode == SHOW_ADDRESS_BOOK_REQUEST_CODE
                    || requestCode == SHOW_SEARCH_REQUEST_CODE)
                    &&  resultCode == FragmentAssistant.RESULT_CODE) {
            handleFragmentAssistantResult(data);
        }
    }

    private void handleFragmentAssistantResult(Intent data) {
        // The result Intent carries a map from fragment class to that fragment's result bundle;
        // entries for classes other than PersonInformationFragment are ignored.
        Map<Class<? extends Fragment>, Bundle> fragmentBundleMap = FragmentAssistant.obtainFragmentBundleMap(data);
        Set<Map.Entry<Class<? extends Fragment>, Bundle>> entrySet = fragmentBundleMap.entrySet();

        for (Map.Entry<Class<? extends Fragment>, Bundle> entry : entrySet) {
            if (entry.getKey() == PersonInformationFragment.class) {
                Bundle fragmentResultBundle = entry.getValue();
                int fragmentResultCode = FragmentAssistant.obtainFragmentResultCode(fragmentResultBundle);
                // Only LAUNCH_CHAT_RESULT_CODE acts: the RecentContactsBean stored under
                // recent_bean_key starts a chat; other result codes do nothing.
                switch (fragmentResultCode) {
                    case PersonInformationFragment.LAUNCH_CHAT_RESULT_CODE:
                        RecentContactsBean bean = (RecentContactsBean) fragmentResultBundle.getSerializable("recent_bean_key");
                        ChatManager.startChatting(getActivity(), bean);
                        break;
                }
            }
        }
    }

}
