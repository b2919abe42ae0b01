/*
 * Loads a group's members through the model and turns them into list sections for the member-list
 * view, and also handles item clicks, the long-press delete menu and member removal. For an
 * ordinary group, getGroupNormelMemberList queries the group, puts role "1" members into a leading
 * admin section and the rest into sections built by SortLetterHelper, with a splitter item between
 * neighbouring rows. For a system group, getGroupSystemMemberList pages through search results,
 * keeps every page in mSystemGroupList and re-sends all sections after each page. The maps filled
 * on load are shared state: mGroupAdminMap decides who sees the delete menu, and mGroupNormelMap
 * is handed out by getGroupMemberDataMap.
 */
package com.ixlaren.memobile.fragment.address.group.memberlist;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.SearchSystemGroupRequest;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.addressbook.bean.SimpleUser;
import com.ixlaren.memobile.fragment.address.group.GroupModel;
import com.ixlaren.memobile.fragment.address.group.IGroupModel;
import com.ixlaren.memobile.fragment.address.group.bean.GroupMemberBean;
import com.ixlaren.memobile.fragment.address.group.memberlist.bean.GroupMemberListItemLongClikMenu;
import com.ixlaren.memobile.fragment.address.utils.SortLetterHelper;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class GroupMemberListPresenter extends BasePresenter<IGroupMemberListView, IGroupModel> implements IGroupMemberListPresenter {

    /**
     * Created on the first system-group load and reused afterwards, with the group id set only at
     * creation; its start offset grows by each page's size, so it also holds the paging position.
     */
    SearchSystemGroupRequest request;
    /**
     * Every system-group item received so far, across all pages; each page is appended here and
     * the whole list is sorted again.
     */
    List<AddressItemBean> mSystemGroupList = new ArrayList<>();
    /**
     * Ordinary-group items keyed by display title, without the login user; members with the same
     * name overwrite each other, so the last one wins.
     */
    Map<String,AddressItemBean> mGroupNormelMap = new HashMap<>();
    /**
     * Admin members keyed by user id, including the login user when they hold role "1"; the login
     * id being present here is what enables the long-press menu.
     */
    Map<String,Group.GroupMember> mGroupAdminMap = new HashMap<>();
    /**
     * Set once a page after the first comes back empty.
     */
    boolean mSystemGroupMemberNoMoreData = false;
    /**
     * Replaced by each load call and again by the group returned from the query; removeGroupMember
     * reads its id and name.
     */
    private Group mGroup = new Group();
    /**
     * Tag of the hidden section sent when a group has no members.
     */
    private final static String EMPTY_SETION= "empty_section";

    /**
     * Plain clicks go straight to the view; long clicks produce a menu only when the login user is
     * an admin, and otherwise do nothing.
     */
    final IItemView.onItemClick onItemListener = (typeEnum, bean) -> {
        if (getIView() != null) {
            if (typeEnum == IItemView.ClickTypeEnum.ITEM) {
                getIView().onItemPersonClick(bean);
            } else if (typeEnum == IItemView.ClickTypeEnum.ITEM_LONG) {
                String loginId = TempStatus.get().getUserId();
                if (mGroupAdminMap.containsKey(loginId)){
                    if (mGroupAdminMap.containsKey(bean.getId())){
                        //管理员不可以删除其他管理员
                        return;
                    }
                    List<GroupMemberListItemLongClikMenu> menuItems = new ArrayList<>();
                    menuItems.add(GroupMemberListItemLongClikMenu.DELETE);
                    getIView().showGroupMemberItemLongClickPopMenu(menuItems, bean);
                }
            }
        }
    };

    public GroupMemberListPresenter(IGroupMemberListView iGroupMemberListView) {
        super(iGroupMemberListView);
    }

    @Override
    protected IGroupModel initModel() {
        return new GroupModel();
    }

    @Override
    public void getGroupNormelMemberList(Group group) {
        mGroup = group;
        // Cleared before the query so entries from a previously shown group do not stay in the
        // maps.
        mGroupNormelMap.clear();
        mGroupAdminMap.clear();
        // The query answers through the listener; the response rebuilds the whole list from the
        // returned member list.
        getIModel().queryGroup(mGroup.getGroupId(), new ActionListener<Group>() {
            @Override
            public void onResponse(Group group) {
                mGroup = group;
                String loginUsrId = TempStatus.get().getUserId();

                List<Group.GroupMember> groupMemberList = group.getMembers();
                // A null member list is treated the same as an empty one.
                if (groupMemberList == null) {
                    groupMemberList = new ArrayList<>();
                }
                if (groupMemberList.size() == 0){
                    // With no members only a hidden empty section is sent, with true, the value
                    // the first section of every rebuild gets.
                    if (getIView() != null) {
                        Section emptySection = new Section(EMPTY_SETION);
                        emptySection.setShowSection(false);
                        getIView().updateListView(emptySection, true);
                    }
                    return;
                }

                Section adminSection = new Section("section_admin");
                String adminSectionString = CoreApplication.getAppContext().getString(R.string.admin);
                adminSection.setName(adminSectionString);
                adminSection.setShowSection(true);
                List<AddressItemBean> adminMaps = new ArrayList<>();
                List<AddressItemBean> userDataList = new ArrayList<>();
                // Avatar radius of 35 dp converted to pixels for the current screen density.
                int headImgRadius = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 35.0F);

                for (Group.GroupMember member : groupMemberList) {
                    // The login user is left out of the list but is still recorded as admin when
                    // their role is "1".
                    boolean isLoginUser = loginUsrId.equals(member.getUserId());
                    if (isLoginUser){
                        //判断是否为管理员
                        if (member.getRole().equals("1")) {
                            mGroupAdminMap.put(member.getUserId(),member);
                        }
                        continue;
                    }
                    GroupMemberBean itemBean = new GroupMemberBean();
                    itemBean.setTitle(member.getName());
                    itemBean.setId(member.getUserId());
                    itemBean.getHeadImgeSettings().setHeadImgUserName(member.getName());
                    itemBean.getHeadImgeSettings().setHeadImgUserId(member.getUserId());
                    itemBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
                    itemBean.setOnItemListener(onItemListener);
                    itemBean.setMember(member);
                    // Keyed by title, so two members with the same name keep only the later one in
                    // the map while both stay in the list.
                    mGroupNormelMap.put(itemBean.getTitle(), itemBean);
                    // Role "1" members get the admin section name and go only into the admin
                    // section, not into the sections sorted below.
                    if (member.getRole().equals("1")) {
                        itemBean.setSection(adminSectionString);
                        mGroupAdminMap.put(itemBean.getId(),member);
                        adminMaps.add(itemBean);
                    } else {
                        userDataList.add(itemBean);
                    }
                }

                //添加分割线
                List<AddressItemBean> newAdminMaps = new ArrayList<>();
                // Puts a splitter item between consecutive rows but not after the last: admins A,
                // B, C become A, split, B, split, C.
                for (int j = 0; j < adminMaps.size(); j++) {
                    newAdminMaps.add(adminMaps.get(j));
                    if (j != adminMaps.size() - 1) {
                        AddressItemBean itemBean = new AddressItemBean();
                        itemBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                        newAdminMaps.add(itemBean);
                    }
                }

                //群普通成员排序
                List<Section> sectionList = SortLetterHelper.sortSection(userDataList);

                if (getIView() != null) {
                    //更新管理员列表
                    adminSection.setDataMaps(newAdminMaps);
                    adminSection.setAddSideBar(false);
                    // The admin section is sent first and with true, so it leads each rebuild;
                    // with no admins it is still sent, only hidden.
                    if (adminMaps.size() == 0){
                        adminSection.setShowSection(false);
                    }
                    getIView().updateListView(adminSection, true);
                    //更新普通成员列表
                    for (Section itemUserSection : sectionList) {
                        // Same splitter interleaving inside each sorted section, sent with false
                        // so they follow the admin section.
                        List<AddressItemBean> newUserDataList = new ArrayList<>();
                        for (int j = 0; j < itemUserSection.getDataMaps().size(); j++) {
                            newUserDataList.add(itemUserSection.getDataMaps().get(j));
                            if (j != itemUserSection.getDataMaps().size() - 1) {
                                AddressItemBean itemBean = new AddressItemBean();
                                itemBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                                newUserDataList.add(itemBean);
                            }
                        }
                        itemUserSection.setDataMaps(newUserDataList);
                        getIView().updateListView(itemUserSection, false);
                    }

                }
            }
            @Override
            public void onFailure(Throwable throwable) {

            }
        },null);

    }

    @Override
    public void getGroupSystemMemberList(Group mGroup) {
        this.mGroup = mGroup;
        // Later calls reuse the request and its offset, so each call fetches the next page.
        if (request == null) {
            request = new SearchSystemGroupRequest();
            request.setGroupId(mGroup.getGroupId());
        }
        // After the last page a toast is shown and the refresh state is ended; the search below
        // runs either way.
        if (mSystemGroupMemberNoMoreData) {
            if (getIView() != null) {
                getIView().onRefreshCompleted();
            }
            ToastUtils.showShort(CoreApplication.getAppContext().getString(R.string.no_moredates));
        }
        getIModel().searchSystemGroup(request, new ActionListener<List<User>>() {
            @Override
            public void onResponse(List<User> datalist) {
                int temp = mSystemGroupList.size();
                // An empty page counts as the end only when start is above 0, so an empty first
                // result does not set the flag.
                if (request.getStart() != 0 && datalist.size() == 0) {
                    mSystemGroupMemberNoMoreData = true;
                }
                // The offset grows by the raw page size, login user included: a 20-row page
                // fetched at start 0 moves start to 20.
                request.setStart(request.getStart() + datalist.size());
                int bottomIndex = temp;
                int headImgRadius = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 35.0F);
                for (User member : datalist) {
                    AddressItemBean itemBean = new AddressItemBean();
                    // The login user is skipped, so they never appear in the system-group list.
                    if (!member.getUserId().equals(TempStatus.get().getUserId())) {
                        itemBean.setTitle(member.getName());
                        itemBean.setId(member.getUserId());
                        itemBean.getHeadImgeSettings().setHeadImgUserName(member.getName());
                        itemBean.getHeadImgeSettings().setHeadImgUserId(member.getUserId());
                        itemBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
                        itemBean.setOnItemListener(onItemListener);
                        mSystemGroupList.add(itemBean);
                    }
                }
                // The whole accumulated list is sorted again, so every page re-sends all sections
                // and not just the new rows.
                List<Section> sectionList = SortLetterHelper.sortSection(mSystemGroupList);

                bottomIndex += sectionList.size();
                if (getIView() != null) {
                    for (int i = 0; i < sectionList.size(); i++) {
                        Section section = sectionList.get(i);
                        boolean isClean = false;
                        // Only the first section is sent with true, marking the start of a
                        // rebuild; the others go with false.
                        if (i == 0) {
                            isClean = true;
                        }
                        // Splitter between neighbouring rows, as in the ordinary list: n rows
                        // become 2n-1 entries.
                        List<AddressItemBean> newDataMap = new ArrayList<>();
                        List<AddressItemBean> oldDataMap = section.getDataMaps();
                        for (int j = 0; j < oldDataMap.size(); j++) {
                            newDataMap.add(section.getDataMaps().get(j));
                            if (j != oldDataMap.size() - 1) {
                                AddressItemBean itemBean = new AddressItemBean();
                                itemBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                                newDataMap.add(itemBean);
                            }
                        }

                        section.setDataMaps(newDataMap);
                        bottomIndex += section.getDataMaps().size();
                        getIView().updateListView(section, isClean);
                    }
                    // Sent after all sections; onFailure sends it too, so the refresh state ends
                    // on errors as well.
                    getIView().onRefreshCompleted();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (getIView() != null) {
                    getIView().onRefreshCompleted();
                }
            }
        }, null);
    }

    @Override
    public Map<String, AddressItemBean> getGroupMemberDataMap() {
        // Returns the field itself, so its contents change with every ordinary-group reload.
        return mGroupNormelMap;
    }

    @Override
    public void onMenuItemClick(AddressItemBean itemBean, GroupMemberListItemLongClikMenu item) {
        // The chosen menu entry runs its own action, given the pressed item and this presenter.
        item.doClickAction(itemBean,this);
    }

    @Override
    public void removeGroupMember(List<SimpleUser> userIds, int postion) {

        // The model call is wrapped in an Observable so the success result reaches the view on the
        // Android main thread through observeOn.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                getIModel().removeGroupMember(mGroup.getGroupId(),mGroup.getName(), userIds, new ActionListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean aBoolean) {
                        // On success the ordinary member list is reloaded and only the first
                        // removed user's id is passed on, even when several were removed.
                        if (aBoolean) {
                            getGroupNormelMemberList(mGroup);
                            if (getIView()!= null) {
                                String userId = userIds.get(0).getUserId();
                                subscriber.onNext(userId);
                            }
                        }else {
                            // A false result and a failure both only show the load-fail toast;
                            // nothing reaches the subscriber.
                            ToastUtils.showShort(ResourcesUtil.getResourcesString(CoreApplication.getAppContext(),R.string.load_fail));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtils.showShort(ResourcesUtil.getResourcesString(CoreApplication.getAppContext(),R.string.load_fail));
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String userId) {
                        // Runs on the main thread and tells the view which member id was deleted.
                        getIView().groupMemberDeleteItemSuccess(userId);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

    }
}
