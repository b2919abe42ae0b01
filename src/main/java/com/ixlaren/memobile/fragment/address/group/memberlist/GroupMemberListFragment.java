/*
 * Shows a group's members in a sectioned, indexed list and decides what tapping a member does:
 * pick one member for an at-mention, toggle the member in a capped multi-selection, or open that
 * person's profile. The static starters put options into a Bundle, attach a callback to a new
 * instance and open it for an activity result. initData reads that Bundle, asks the presenter to
 * load a system or normal group, and builds the top bar. The presenter pushes rows back through
 * updateListView and ends loading through onRefreshCompleted. Results leave through
 * finishWithResult, and a multi-selection travels in the static SELECTED_MEMBERS list, not in the
 * result Bundle.
 */
package com.ixlaren.memobile.fragment.address.group.memberlist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.annotations.XRoute;
import com.ixlaren.memobile.LogsKt;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.fragment.address.group.bean.GroupMemberBean;
import com.ixlaren.memobile.fragment.address.group.memberlist.bean.GroupMemberListItemLongClickBean;
import com.ixlaren.memobile.fragment.address.group.memberlist.bean.GroupMemberListItemLongClikMenu;
import com.ixlaren.memobile.fragment.address.group.memberlist.search.SearchMemberFragment;
import com.ixlaren.memobile.fragment.personinformation.PersonInformationFragment;
import com.ixlaren.memobile.fragment.recentcontacts.animator.RecentContactsAnimator;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.FragmentHelper;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.item.bean.AddressHeadImgeSettings;
import com.ixlaren.memobile.view.refreshrecyclerview.layoutmanager.SmoothScrollLinearLayoutManager;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import space.sye.z.library.manager.RefreshRecyclerAdapterManager;

/**
 * 说明：群成员列表
 */
@XRoute(path = "/app/ui/fragment/groupMemberSelect")
public class GroupMemberListFragment extends TouchNotPassFragment<IGroupMemberListPresenter> implements IGroupMember.IController, IGroupMemberListView {

    GroupMemberListView mMemberListView;

    /**
     * Set in initData from IS_SYSTEM_GROUP; it chooses which presenter load runs, both on open and
     * on load-more, and what toSearch hands to the search screen.
     */
    GroupTypeEnum mGroupTypeEnum = GroupTypeEnum.NORMER_GROUP;

    /**
     * Built in initData only when the arguments contain GROUP_ID, so it stays null otherwise.
     */
    private Group mGroup;

    /**
     * Stays empty until initData reads GROUP_ID; toSearch passes it to the search screen.
     */
    private String mGroupId = "";

    private SmoothScrollLinearLayoutManager mLayoutManager;

    /**
     * Compared with MemberClickToEnum values to choose what a tap does; initData overwrites it
     * from "intent_type", and Bundle.getInt gives 0 when that key is absent.
     */
    private int mViewType = MemberClickToEnum.INFO.value();

    /**
     * When true, RIGHT_FIRST on the top bar is the Finish button and the search icon moves to
     * RIGHT_SECOND.
     */
    private boolean mMultiSelectMode;

    /**
     * At most one of this and mMultiSelectedCallback is set by setOnSelectCallBack, and the one
     * that is set steers onItemPersonClick.
     */
    private IGroupMember.ISelectedCallback mSelectedCallback;

    private IGroupMember.IMultiSelectedCallback mMultiSelectedCallback;

    /**
     * Created only in multi-select mode in initData, so it is null otherwise; obtainFinishText and
     * toSearch check for null.
     */
    private List<AddressItemBean> mSelectedMemberList;

    /**
     * Upper bound on mSelectedMemberList; with the default of 0, every add is refused.
     */
    private int mSelectedMaxCount;

    public static final int SELECT_RESPONSE_CODE = 1001;

    public static final int MULTI_SELECT_RESPONSE_CODE = 1002;

    private boolean mShowAllMembers;

    public static String AT_ALL_MEMBERS = "atAllMembers";

    public static String GROUP_ID = "groupId";

    public static String GROUP_NAME = "groupName";

    public static String IS_SYSTEM_GROUP = "isSystemId";

    public static String IS_STATUS_BAR_FITSYSTEM = "IS_STATUS_BAR_FITSYSTEM";

    public static String TITLE = "title";

    public static String MULTI_SELECT = "multi_select";

    public static String SELECTED_MAX_COUNT = "selected_max_count";

    /**
     * Shared static list; the multi-select callback fills it just before finishing, and the caller
     * reads it after the result arrives because the result Bundle is empty.
     */
    public static final List<AddressItemBean> SELECTED_MEMBERS = new ArrayList<>();

    /**
     * Opens the list in AT mode with AT_ALL_MEMBERS set, so an "all members" row is added; the
     * chosen bean's id and title go back with SELECT_RESPONSE_CODE.
     */
    public static void startAtPerson(Activity mActivity, final int requestCode, String groupId, String groupName, boolean isSystemGroup) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", MemberClickToEnum.AT.value());
        bundle.putBoolean(IS_SYSTEM_GROUP, isSystemGroup);
        bundle.putBoolean(AT_ALL_MEMBERS, true);
        bundle.putString(GROUP_NAME, groupName);
        bundle.putString(GROUP_ID, groupId);
        startShowGroupMemberList(mActivity, bundle, requestCode, new IGroupMember.ISelectedCallback() {
            @Override
            public void onItemSelect(IGroupMember.IController controller, AddressItemBean itemBean) {
                Bundle resultBundle = new Bundle();
                resultBundle.putString("id", itemBean.getId());
                resultBundle.putString("title", itemBean.getTitle());
                controller.finishWithResult(resultBundle, SELECT_RESPONSE_CODE);
            }

            @Override
            public void backPress() {

            }
        });
    }

    /**
     * Uses intent_type INFO together with an IMultiSelectedCallback, which sends member taps to
     * updateSelectedMembers instead of opening a profile.
     */
    public static void startMultiSelect(Activity mActivity, final int requestCode, String groupId, String groupName, boolean isSystemGroup, int selectedMaxCount) {
        Bundle bundle = new Bundle();
        bundle.putInt(SELECTED_MAX_COUNT, selectedMaxCount);
        bundle.putInt("intent_type", MemberClickToEnum.INFO.value());
        bundle.putBoolean(IS_SYSTEM_GROUP, isSystemGroup);
        bundle.putBoolean(AT_ALL_MEMBERS, false);
        bundle.putBoolean(MULTI_SELECT, true);
        bundle.putString(GROUP_NAME, groupName);
        bundle.putString(GROUP_ID, groupId);
        startShowGroupMemberList(mActivity, bundle, requestCode, new IGroupMember.IMultiSelectedCallback() {
            @Override
            public void onMultiSelected(IGroupMember.IController controller, List<AddressItemBean> itemList) {
                // Cleared first so members from an earlier selection do not stay in the shared
                // list.
                SELECTED_MEMBERS.clear();
                SELECTED_MEMBERS.addAll(itemList);
                controller.finishWithResult(new Bundle(), MULTI_SELECT_RESPONSE_CODE);
            }

            @Override
            public void backPress() {

            }
        });
    }

    /**
     * The callback is set on the instance, not put in the Bundle, so it exists only on this
     * fragment object.
     */
    private static void startShowGroupMemberList(Activity mActivity, Bundle bundle, final int requestCode, IGroupMember.ICallback callBack) {
        GroupMemberListFragment selectMemberFragment = new GroupMemberListFragment();
        selectMemberFragment.setOnSelectCallBack(callBack);
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation()
                .toFragment(selectMemberFragment)
                .bundle(bundle)
                .startForActivityResult(mActivity, requestCode);
    }

    @Override
    protected IGroupMemberListPresenter initPresenter() {
        return new GroupMemberListPresenter(this);
    }

    @Override
    protected View initRootView() {
        mMemberListView = new GroupMemberListView(getActivity());
        return mMemberListView;
    }

    /**
     * Created in initViews; onRefreshCompleted checks it for null in case the presenter reports
     * before then.
     */
    RefreshRecyclerAdapterManager refreshManger;

    @Override
    protected void initViews() {
        RecentContactsAnimator recentContactsAnimator = new RecentContactsAnimator();
        recentContactsAnimator.setAddInterpolator(new OvershootInterpolator());
        recentContactsAnimator.setRemoveInterpolator(new AnticipateInterpolator());
        recentContactsAnimator.setAddDuration(300);
        recentContactsAnimator.setRemoveDuration(300);
        recentContactsAnimator.setMoveDuration(300);
        mLayoutManager = new SmoothScrollLinearLayoutManager(getContext());
        mLayoutManager.setSpeed(0.3f);
        // BOTTOM mode makes the recycler fire load-more at the end of the list; the item animator
        // uses 300 ms for add, remove and move.
        refreshManger = space.sye.z.library.manager.RecyclerViewManager.with(mMemberListView.getAddressView().getSectionAdapterHelper().getAdapter(), mLayoutManager)
                .setMode(space.sye.z.library.manager.RecyclerMode.BOTTOM)
                .setItemAnimator(recentContactsAnimator);
        refreshManger.into(mMemberListView.getAddressView().getAddressBaseView(), getContext());
        // The section helper gets the same layout manager the recycler uses, so both work on one
        // scroll state.
        mMemberListView.getAddressView().getSectionAdapterHelper().initManger(mLayoutManager);

        // A system group reloads its members through the presenter. For any other group,
        // refreshManger.onRefreshCompleted() is called directly and nothing is reloaded. The same listener is
        // registered on both refreshManger and the base view.
        space.sye.z.library.listener.OnLoadMoreListener v = () -> {
            if (mGroupTypeEnum == GroupTypeEnum.SYSTEM_GROUP) {
                //系统自定义群
                getIPresenter().getGroupSystemMemberList(mGroup);
            } else {
                refreshManger.onRefreshCompleted();
            }
        };
        refreshManger.setOnLoadMoreListener(v);
        mMemberListView.getAddressView().getAddressBaseView().setOnLoadMoreListener(v);
    }

    @Override
    protected void initListener() {
        // LEFT_FIRST pops back and tells only the single-select callback; a multi-select
        // callback's backPress is not called here.
        mMemberListView.getNBarNavigation().setNavigationBarListener((containView, location) -> {
            if (location == NavigationBar.Location.LEFT_FIRST) {
                mDelegate.popBackStack();
                if (mSelectedCallback != null) {
                    mSelectedCallback.backPress();
                }
            } else {
                if (mMultiSelectMode) {
                    if (location == NavigationBar.Location.RIGHT_FIRST) {
                        if (mMultiSelectedCallback != null) {
                            // Hands over the live selection list, not a copy.
                            mMultiSelectedCallback.onMultiSelected(this, mSelectedMemberList);
                        }
                    } else if (location == NavigationBar.Location.RIGHT_SECOND) {
                        toSearch();
                    }
                } else if (location == NavigationBar.Location.RIGHT_FIRST) {
                    toSearch();
                }
            }
        });
        mMemberListView.getSearchLayout().setOnClickListener(v -> toSearch());
    }

    /**
     * A system group passes only its id and type to search; a normal group also passes clones of
     * the presenter's members, each with its checkbox set from the current selection, so the
     * search screen can tick boxes without changing the beans shown in this list.
     */
    private void toSearch() {
        Bundle bundle = new Bundle();
        bundle.putString(SearchMemberFragment.GROUP_ID, mGroupId);
        if (mGroupTypeEnum == GroupTypeEnum.SYSTEM_GROUP) {
            bundle.putInt(SearchMemberFragment.GROUP_TYPE, GroupTypeEnum.SYSTEM_GROUP.value());
        } else {
            try {
                bundle.putInt(SearchMemberFragment.GROUP_TYPE, GroupTypeEnum.NORMER_GROUP.value());
                Map<String, AddressItemBean> groupMember = getIPresenter().getGroupMemberDataMap();
                Map<String, AddressItemBean> newGroupMember = new HashMap<>();
                for (Map.Entry<String, AddressItemBean> entry : groupMember.entrySet()) {
                    AddressItemBean bean = (AddressItemBean) entry.getValue().clone();
                    // contains depends on how AddressItemBean defines equality.
                    bean.setLeftCheckBoxIsChecked(mSelectedMemberList != null && mSelectedMemberList.contains(bean));
                    newGroupMember.put(entry.getKey(), bean);
                }
                bundle.putSerializable(SearchMemberFragment.GROUP_NORMEL_DATA, (Serializable) newGroupMember);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        SearchMemberFragment searchMemberFragment = new SearchMemberFragment();
        // Mirrors onItemPersonClick for a member picked in search, except that no row in this list
        // is rechecked here.
        searchMemberFragment.setOnSelectCallBack(itemBean -> {
            if (mSelectedCallback != null && mViewType == MemberClickToEnum.AT.value()) {
                mSelectedCallback.onItemSelect(this, itemBean);
            } else if (mMultiSelectedCallback != null && mViewType == MemberClickToEnum.INFO.value()) {
                updateSelectedMembers(itemBean);
            } else {
                Bundle mInfoBundle = new Bundle();
                mInfoBundle.putString("userId", itemBean.getId());
                FragmentAssistant.get().builder().addBackStack(true).defaultAnimation()
                        .toFragment(new PersonInformationFragment())
                        .bundle(mInfoBundle)
                        .start(getActivity());
            }
        });
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation()
                .toFragment(searchMemberFragment).bundle(bundle).start(getActivity());
    }

    @Override
    protected void lazyInitData() {
    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {
    }

    /**
     * Whenever the fragment becomes visible, the status bar is switched to dark text.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            mDelegate.setStatusBarTextLight(false);
        }
    }

    /**
     * Example: startMultiSelect arguments give intent_type INFO, so the title is group_member;
     * multi-select is on, so Finish goes at RIGHT_FIRST and search at RIGHT_SECOND.
     */
    @Override
    protected void initData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            if (mBundle.containsKey(FragmentHelper.IS_SHOW_TOPBAR)) {
                boolean isTopBarVisible = mBundle.getBoolean(FragmentHelper.IS_SHOW_TOPBAR);
                //是否显示标题栏
                if (!isTopBarVisible) mMemberListView.getNBarNavigation().setVisibility(View.GONE);
            }
            mViewType = mBundle.getInt("intent_type");
            if (mViewType == MemberClickToEnum.AT.value()) {
                TopBarBuilder.buildCenterTextTitleById(mMemberListView.getNBarNavigation(), getContext(), R.string.select_at_person);
            } else {
                TopBarBuilder.buildCenterTextTitleById(mMemberListView.getNBarNavigation(), getContext(), R.string.group_member);
            }
            boolean isSystemGroup = mBundle.getBoolean(IS_SYSTEM_GROUP);
            if (isSystemGroup) {//是否是系统群
                mGroupTypeEnum = GroupTypeEnum.SYSTEM_GROUP;
            } else {
                mGroupTypeEnum = GroupTypeEnum.NORMER_GROUP;
            }
            if (mBundle.containsKey(GROUP_ID)) {
                mGroupId = mBundle.getString(GROUP_ID);
                String groupName = mBundle.getString(GROUP_NAME);
                //构造群数据
                mGroup = new Group();
                mGroup.setGroupId(mGroupId);
                mGroup.setSystem(isSystemGroup);
                mGroup.setName(groupName);
                if (mGroupTypeEnum == GroupTypeEnum.SYSTEM_GROUP) {
                    // The system-group load is the same call the load-more listener repeats.
                    getIPresenter().getGroupSystemMemberList(mGroup);
                } else {
                    getIPresenter().getGroupNormelMemberList(mGroup);
                }
            }
            // These flags are read after the group load has been requested.
            mShowAllMembers = mBundle.getBoolean(AT_ALL_MEMBERS, false);
            mMultiSelectMode = mBundle.getBoolean(MULTI_SELECT, false);
            mSelectedMaxCount = mBundle.getInt(SELECTED_MAX_COUNT, 0);
        }
        TopBarBuilder.buildLeftArrowText(mMemberListView.getNBarNavigation(), getContext(), getContext().getString(R.string.back));

        // With multi-select off, the search icon takes RIGHT_FIRST.
        NavigationBar.Location location = NavigationBar.Location.RIGHT_FIRST;
        if (mMultiSelectMode) {
            mSelectedMemberList = new ArrayList<>();
            TopBarBuilder.buildOnlyText(mMemberListView.getNBarNavigation(), getContext(), NavigationBar.Location.RIGHT_FIRST, obtainFinishText());
            location = NavigationBar.Location.RIGHT_SECOND;
        }
        TopBarBuilder.buildOnlyImageById(mMemberListView.getNBarNavigation(), getContext(), location, R.drawable.navigation_search_black);
    }

    /**
     * Example: with 3 members selected, R.string.finish is formatted with 3; before a list exists,
     * 0 is used.
     */
    private String obtainFinishText() {
        return getString(R.string.finish,mSelectedMemberList == null ? 0 : mSelectedMemberList.size());
    }

    /**
     * Returns true when the member was added, and false when it was removed or refused. Example:
     * with a cap of 2 and 2 members selected, a third member triggers a toast and the method
     * returns false without touching the list or the button text.
     */
    private boolean updateSelectedMembers(AddressItemBean member) {
        boolean add = !mSelectedMemberList.contains(member);
        if (add) {
            if (mSelectedMemberList.size() >= mSelectedMaxCount) {
                String beyondTips = String.format(Locale.getDefault(), "最多只能选择%d位群成员", mSelectedMaxCount);
                LogsKt.toast(this, getActivity().getApplicationContext(), beyondTips);
                return false;
            }
            mSelectedMemberList.add(member);
        } else {
            mSelectedMemberList.remove(member);
        }
        // The Finish label is refreshed only after an actual add or remove.
        mMemberListView.getNBarNavigation().setTextByLocation(NavigationBar.Location.RIGHT_FIRST, obtainFinishText());
        return add;
    }

    /**
     * When isClean is true, the adapter is emptied and, if AT_ALL_MEMBERS was set, an "all
     * members" section is inserted before the member section. Otherwise the section is added to
     * the existing rows, and initIndex then rebuilds the index.
     */
    @Override
    public void updateListView(Section section, boolean isClean) {
        if (isClean) {
            mMemberListView.getAddressView().getSectionAdapterHelper().clean();
            if (mShowAllMembers) {
                Section allMembers = new Section("all_members");
                allMembers.setShowSection(true);
                allMembers.setAddSideBar(false);
                allMembers.setSectionShowDelete(false);
                GroupMemberBean bean = new GroupMemberBean();
                bean.setTitle("全体成员");
                // The tap goes through onItemPersonClick, so a single-select callback receives
                // this synthetic bean, which has only a title set here.
                bean.setOnItemListener((typeEnum, bean1) -> onItemPersonClick(bean1));
                AddressHeadImgeSettings headImgeSettings = bean.getHeadImgeSettings();
                headImgeSettings.setHeadImgDrawableId(R.drawable.item_addressview_allmembers);
                headImgeSettings.setHeadImgRadius(DensityUtil.dip2pxInt(context,35));
                List<AddressItemBean> beans = new ArrayList<>();
                beans.add(bean);
                allMembers.setDataMaps(beans);
                mMemberListView.getAddressView().updateDatas(allMembers);
            }
        }
        // Checkboxes are switched on before the section is handed to the view, so the rows are
        // drawn with them.
        showMultiSelectIfNeed(section.getDataMaps());
        mMemberListView.getAddressView().updateDatas(section);
        mMemberListView.getAddressView().initIndex();
    }

    private void showMultiSelectIfNeed(List<AddressItemBean> memberList) {
        if (mMultiSelectMode) {
            for (AddressItemBean bean : memberList) {
                // Only ITEM rows get a checkbox; rows of other view types keep theirs hidden.
                if (bean.getViewType() == IItemView.ViewTypeEnum.ITEM.value()) {
                    bean.setShowLeftCheckBox(true);
                }
            }
        }
    }

    @Override
    public void onItemPersonClick(AddressItemBean bean) {
        // Closes the soft keyboard first so it does not stay over whatever the tap opens.
        KeyBoardUtils.closeKeybord(getActivity());
        if (mSelectedCallback != null && mViewType == MemberClickToEnum.AT.value()) {
            mSelectedCallback.onItemSelect(this, bean);
        } else if (mMultiSelectedCallback != null && mViewType == MemberClickToEnum.INFO.value()) {
            boolean isAdded = updateSelectedMembers(bean);
            // The checkbox follows the return value, so a refused add, like a removal, leaves the
            // row unchecked.
            bean.setLeftCheckBoxIsChecked(isAdded);
            mMemberListView.getAddressView().changeSelectSelectItem(bean.getSelectType(), bean);
        } else {
            Bundle mInfoBundle = new Bundle();
            mInfoBundle.putString("userId", bean.getId());
            FragmentAssistant.get().builder().addBackStack(true).defaultAnimation()
                    .toFragment(new PersonInformationFragment())
                    .bundle(mInfoBundle)
                    .start(getActivity());
        }
    }

    @Override
    public void onRefreshCompleted() {
        if (refreshManger != null) {
            refreshManger.onRefreshCompleted();
        }
    }

    /**
     * Lists the menu entries in a dialog; picking one forwards the member and the entry to the
     * presenter, then closes the dialog.
     */
    @Override
    public void showGroupMemberItemLongClickPopMenu(List<GroupMemberListItemLongClikMenu> menuItems, AddressItemBean addressItemBean) {
        ArrayAdapter<GroupMemberListItemLongClikMenu> adapter = new ArrayAdapter<>(getContext(),
                R.layout.item_lv_customdialog, menuItems);
        GroupMemberListItemLongClickBean menu = new GroupMemberListItemLongClickBean(addressItemBean, adapter);
        CustomDialog dialog = new CustomDialog(getContext(),
                true, true
                , false, null
                , false, null
                , false, null);
        ListView lv = new ListView(getContext());
        lv.setAdapter(menu.getAdapter());
        lv.setOnItemClickListener((parent, view, position, id) -> {
            getIPresenter().onMenuItemClick(addressItemBean, adapter.getItem(position));
            dialog.dismiss();
        });
        dialog.setBodyView(lv);
        dialog.show();
    }

    @Override
    public void groupMemberDeleteItemSuccess(String userId) {
        // Acts only when a single-select callback is set and the view type is INFO; the member is
        // then passed as a bean that carries only its id.
        if (mSelectedCallback != null && mViewType == MemberClickToEnum.INFO.value()) {
            AddressItemBean itemBean = new AddressItemBean();
            itemBean.setId(userId);
            if (!mMultiSelectMode) {
                mSelectedCallback.onItemSelect(this, itemBean);
            } else {
                updateSelectedMembers(itemBean);
            }
        }
    }

    /**
     * Any other ICallback type is ignored; a new callback of the same kind replaces the earlier
     * one.
     */
    public void setOnSelectCallBack(IGroupMember.ICallback callBack) {
        if (callBack instanceof IGroupMember.ISelectedCallback) {
            mSelectedCallback = (IGroupMember.ISelectedCallback) callBack;
        } else if (callBack instanceof IGroupMember.IMultiSelectedCallback) {
            mMultiSelectedCallback = (IGroupMember.IMultiSelectedCallback) callBack;
        }
    }

    /**
     * The result is set before the host activity is finished, so the caller receives it.
     */
    @Override
    public void finishWithResult(Bundle bundle, int resultCode) {
        mDelegate.setActivityResult(resultCode, bundle);
        mDelegate.finishActivity();
    }
}
