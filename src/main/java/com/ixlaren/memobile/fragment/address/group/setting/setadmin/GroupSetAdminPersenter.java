/*
 * Loads a group through the model and turns its members into list sections for the view: the
 * admins (role "1") followed by an add-admin row, or, in selection mode, the remaining members
 * grouped into sections with checkboxes. getGroupAdminSection stores the fetched Group in
 * mCurrentGroup, and getNormelMemberList, addGroupAdmin and removeGroupAdmin all read it, so a
 * successful query must come first. Every row shares one click listener that forwards taps to the
 * view and, on long-press, offers a delete menu for anyone but the logged-in user. A chosen menu
 * entry comes back through onMenuItemClick and is run by the menu item itself. A successful
 * removal reloads the admin list here, while a successful add is reported to the view.
 */
package com.ixlaren.memobile.fragment.address.group.setting.setadmin;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.addressbook.bean.SimpleUser;
import com.ixlaren.memobile.fragment.address.group.setting.setadmin.bean.GroupSetAdminLongClikMenu;
import com.ixlaren.memobile.fragment.address.utils.SortLetterHelper;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置管理员presenter
 *
 */
public class GroupSetAdminPersenter extends BasePresenter<IGroupSetAdminView, IGroupSetAdminMode> implements IGroupSetAdminPresenter {
    /**
     * Last group returned by queryGroup; null until the first response arrives, and replaced on
     * every reload.
     */
    Group mCurrentGroup;
    /**
     * Shared by every row built in this class, including the add-admin row, so all clicks pass
     * through here.
     */
    final IItemView.onItemClick onItemListener = new IItemView.onItemClick() {
        @Override
        public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
            // The view may already be gone when a click is delivered, so every call into it is
            // guarded.
            if (getIView() != null) {
                if (typeEnum == IItemView.ClickTypeEnum.ITEM) {
                    getIView().onItemPersonClick(bean);
                } else if (typeEnum == IItemView.ClickTypeEnum.ITEM_LONG) {
                    String loginId = TempStatus.get().getUserId();
                    // The logged-in user's own row never gets the menu, so this screen offers no
                    // way to remove yourself as admin.
                    if (!bean.getId().equals(loginId)) {
                        List<GroupSetAdminLongClikMenu> menuItems = new ArrayList<>();
                        // Delete is the only entry offered.
                        menuItems.add(GroupSetAdminLongClikMenu.DELETE);
                        if (getIView() != null) {
                            getIView().showAdminItemLongClickPopMenu(menuItems, bean);
                        }
                    }

                }
            }
        }


    };

    public GroupSetAdminPersenter(IGroupSetAdminView iGroupSetAdminView) {
        super(iGroupSetAdminView);
    }

    @Override
    protected IGroupSetAdminMode initModel() {
        return new GroupSetAdminMode();
    }

    /**
     * 获取管理员列表
     */
    @Override
    public void getGroupAdminSection(String groupId) {
        // The result arrives through the listener; on failure only a toast is shown and the
        // current list stays as it was.
        getIModel().queryGroup(groupId, new ActionListener<Group>() {
            @Override
            public void onResponse(Group group) {
                mCurrentGroup = group;
                List<Group.GroupMember> groupMemberList = group.getMembers();
                // A null member list is treated like an empty one.
                if (groupMemberList == null) {
                    groupMemberList = new ArrayList<>();
                }
                if (groupMemberList.size() == 0) {
                    if (getIView() != null) {
                        // A hidden, empty section sent with isClean true wipes the previous rows;
                        // in this case no add-admin row is shown either.
                        Section section = new Section("section_empty");
                        section.setShowSection(false);
                        getIView().updateListView(section, true);
                    }
                } else {
                    Section adminSection = new Section("section_admin");
                    String adminSectionString = CoreApplication.getAppContext().getString(R.string.admin);
                    adminSection.setName(adminSectionString);
                    adminSection.setShowSection(true);
                    List<AddressItemBean> adminMaps = new ArrayList<>();
                    // 35dp converted to pixels for the avatar radius, shared by every admin row.
                    int headImgRadius = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 35);
                    for (Group.GroupMember member : groupMemberList) {
                        // Role "1" marks an admin; getNormelMemberList uses the negation, so each
                        // member lands in exactly one of the two lists.
                        if (member.getRole().equals("1")) {
                            AddressItemBean itemBean = new AddressItemBean();
                            itemBean.setTitle(member.getName());
                            itemBean.setId(member.getUserId());
                            itemBean.getHeadImgeSettings().setHeadImgUserName(member.getName());
                            itemBean.getHeadImgeSettings().setHeadImgUserId(member.getUserId());
                            itemBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
                            itemBean.setOnItemListener(onItemListener);
                            // Each admin row carries the same header name as the section it is
                            // placed in.
                            itemBean.setSection(adminSectionString);
                            adminMaps.add(itemBean);
                        }
                    }

                    // Radius for the arrow icon on the right of the add-admin row.
                    int rightIntoImgRidus = (int) ResourcesUtil.getResourcesDimen(CoreApplication.getAppContext(), R.dimen.common_right_into_radius);
                    AddressItemBean addItemBean = new AddressItemBean();
                    addItemBean.getHeadImgeSettings().setHeadImgDrawableId(R.drawable.view_chatinputbar_more_unselected);
                    addItemBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
                    addItemBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_common_into);
                    addItemBean.getRightFistImgeSettings().setRightFirstImgRadius(rightIntoImgRidus);
                    addItemBean.setTitle(ResourcesUtil.getResourcesString(CoreApplication.getAppContext(), R.string.add_admin));
                    // The enum's toString gives "ADD_ADMIN", the value the fragment compares
                    // against to enter selection mode.
                    addItemBean.setId(GroupSetAdminIdEnum.ADD_ADMIN.toString());
                    addItemBean.setOnItemListener(onItemListener);

                    // Appended last, so it always sits below the admins, even when the group has
                    // none.
                    adminMaps.add(addItemBean);


                    if (getIView() != null) {
                        List<AddressItemBean> newAdminDataList = new ArrayList<>();
                        // A divider goes after every entry but the last; for example, two admins
                        // plus the add row give 3 entries and become admin, divider, admin,
                        // divider, add row, 5 in all.
                        for (int j = 0; j < adminMaps.size(); j++) {
                            newAdminDataList.add(adminMaps.get(j));
                            if (j != adminMaps.size() - 1) {
                                AddressItemBean itemBean = new AddressItemBean();
                                itemBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                                newAdminDataList.add(itemBean);
                            }
                        }
                        adminSection.setDataMaps(newAdminDataList);
                        getIView().updateListView(adminSection, true);
                    }

                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.showShort(ResourcesUtil.getResourcesString(CoreApplication.getAppContext(), R.string.load_fail));
            }
        }, null);
    }

    @Override
    public void getNormelMemberList() {
        // Uses the cached group without a new query, so the member list reflects the last
        // getGroupAdminSection response.
        List<Group.GroupMember> groupMemberList = mCurrentGroup.getMembers();
        if (groupMemberList == null) {
            groupMemberList = new ArrayList<>();
        }
        if (groupMemberList.size() == 0) {
            if (getIView() != null) {
                Section section = new Section("section_empty");
                section.setShowSection(false);
                getIView().updateListView(section, true);
            }
        } else {
            List<AddressItemBean> userDataList = new ArrayList<>();
            int headImgRadius = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 35);
            for (Group.GroupMember member : groupMemberList) {
                // Every member whose role is not "1" becomes a candidate for promotion.
                if (!member.getRole().equals("1")) {
                    AddressItemBean itemBean = new AddressItemBean();
                    itemBean.setTitle(member.getName());
                    itemBean.setId(member.getUserId());
                    itemBean.getHeadImgeSettings().setHeadImgUserName(member.getName());
                    itemBean.getHeadImgeSettings().setHeadImgUserId(member.getUserId());
                    itemBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
                    itemBean.setOnItemListener(onItemListener);
                    // The checkbox is what the fragment's confirm button reads through
                    // getSelectList.
                    itemBean.setShowLeftCheckBox(true);
                    userDataList.add(itemBean);
                }
            }

            // sortSection returns the member rows grouped into sections; each one is padded with
            // dividers and sent to the view separately.
            List<Section> sectionList = SortLetterHelper.sortSection(userDataList);
            for (Section itemUserSection : sectionList) {
                List<AddressItemBean> newUserDataList = new ArrayList<>();
                for (int j = 0; j < itemUserSection.getDataMaps().size(); j++) {
                    AddressItemBean addressItemBean = itemUserSection.getDataMaps().get(j);
                    // This tag lets the fragment collect checked rows and ignore taps on them.
                    addressItemBean.setSelectType("section_user");
                    newUserDataList.add(addressItemBean);
                    // Same divider rule as the admin list: n rows become 2n-1 entries.
                    if (j != itemUserSection.getDataMaps().size() - 1) {
                        AddressItemBean itemBean = new AddressItemBean();
                        itemBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                        newUserDataList.add(itemBean);
                    }
                }
                itemUserSection.setDataMaps(newUserDataList);
                // isClean is false so each section is added after the ones before it; the fragment
                // cleared the list before calling this method.
                getIView().updateListView(itemUserSection, false);
            }
        }

    }

    @Override
    public void addGroupAdmin(List<SimpleUser> simpleUsers) {
        // The group id and name both come from the cached group.
        getIModel().addGroupAdmin(mCurrentGroup.getGroupId(), mCurrentGroup.getName(), simpleUsers, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                // A false result shows "operation failed", while an exception in the call shows
                // "load failed".
                if (aBoolean) {
                    if (getIView() != null) {
                        // The view then leaves selection mode and reloads the admin list.
                        getIView().addGroupAdminSucess();
                    }
                } else {
                    ToastUtils.showShort(ResourcesUtil.getResourcesString(CoreApplication.getAppContext(), R.string.operation_failed));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.showShort(ResourcesUtil.getResourcesString(CoreApplication.getAppContext(), R.string.load_fail));
            }
        });
    }

    @Override
    public void removeGroupAdmin(List<SimpleUser> simpleUsers) {
        getIModel().removeGroupAdmin(mCurrentGroup.getGroupId(), mCurrentGroup.getName(), simpleUsers, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (aBoolean) {
                    if (getIView() != null) {
                        // Re-queries the group on success so the removed admin disappears, using
                        // the cached group's id.
                        getGroupAdminSection(mCurrentGroup.getGroupId());
                    }
                } else {
                    ToastUtils.showShort(ResourcesUtil.getResourcesString(CoreApplication.getAppContext(), R.string.operation_failed));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.showShort(ResourcesUtil.getResourcesString(CoreApplication.getAppContext(), R.string.operation_failed));
            }
        });
    }

    @Override
    public void onMenuItemClick(AddressItemBean itemBean, GroupSetAdminLongClikMenu item) {
        // The menu item receives the row and this presenter and performs its own action, so adding
        // a menu entry needs no change here.
        item.doClickAction(itemBean, this);
    }
}
