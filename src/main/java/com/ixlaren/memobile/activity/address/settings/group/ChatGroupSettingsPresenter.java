/*
 * Presents the settings screen of a group chat by loading the group, fetching its chat setting and
 * building the screen as ordered sections of row beans that the view renders. getSettingList must
 * run first. It sets mCurrentGroup and, through initUI, the row fields that later calls such as
 * changeGroupName, modGroup, addGroupMember and deleteMember change in place before handing the
 * same bean back to the view. Row taps reach a shared click listener that branches on the row id
 * and forwards to view navigation, while the switch rows send setting requests of their own.
 * Results arrive through ActionListener callbacks that check for an attached view before using it.
 */
package com.ixlaren.memobile.activity.address.settings.group;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.request.ModGroupRequest;
import com.ixlaren.addressBook.request.SetGroupRequest;
import com.ixlaren.addressBook.utils.GroupUtils;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.settings.group.bean.GroupSettingMemberBean;
import com.ixlaren.memobile.activity.chat.ChatModel;
import com.ixlaren.memobile.activity.chat.ChatSettingModel;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.LocalOutOfGroupEvent;
import com.ixlaren.memobile.fragment.address.addressbook.bean.SimpleUser;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.horizontalrecycleview.MemberViewTypeEnum;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.settings.model.GroupChatSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Keeps the group being shown and the row beans built by initUI as fields, so a later edit can
 * change one row and ask the view to redraw just that bean.
 */
class ChatGroupSettingsPresenter extends BasePresenter<IChatGroupSettingsView, IChatGroupSettingsMode> implements
        IChatGroupSettingsPresenter {
    /**
     * Section id shared by the member count row and the member grid row; both the system and
     * non-system branches of initUI post their member section under this id.
     */
    private String SECTION_MEMBER = "section_member";
    private AddressItemBean mGroupNameItem;
    /**
     * Set true by initUI only when a member with role "1" has the login user's id. It decides
     * whether the dissolve button and the add-member and set-admin rows appear, and it is passed
     * to the view when the name or intro row is tapped.
     */
    private boolean mLoginUserIsAdmin = false;
    /**
     * Created only on the non-system branch of initUI; addGroupMember and deleteMember read and
     * replace its member list.
     */
    private GroupSettingMemberBean groupMemberItem;
    /**
     * Row whose right text is the member count followed by the "person" string; it is rewritten
     * after every add or delete.
     */
    private AddressItemBean groupCountItem;
    private AddressItemBean mBriefItem;
    /**
     * Starts as a placeholder built from the recent-contacts bean and is replaced by the queried
     * group when the query succeeds. Every request takes its group id and name from here.
     */
    private Group mCurrentGroup;
    /**
     * Chat setting from the last successful fetch in initUI; only the starting states of the three
     * switch rows are read from it.
     */
    private GroupChatSetting mSetting;
    /**
     * User id to member, rebuilt each time the add-member row is tapped; addGroupMember uses it to
     * leave out users who are already members.
     */
    private HashMap<String, SelectBean> mMemberMap = new HashMap<>();

    ChatGroupSettingsPresenter(IChatGroupSettingsView iChatMemberSettingsView) {
        super(iChatMemberSettingsView);
    }

    @Override
    protected IChatGroupSettingsMode initModel() {
        return new ChatGroupSettingsMode();
    }

    /**
     * Builds a placeholder group from the bean with count 0 and fixed false, so the screen can be
     * drawn even without a query. System groups go straight to initUI with this placeholder. Other
     * groups are queried first, and the reply decides which group initUI draws.
     */
    @Override
    public void getSettingList(final RecentContactsBean mBean) {
        mCurrentGroup = new Group();
        mCurrentGroup.setName(mBean.getChatName());
        mCurrentGroup.setGroupId(mBean.getChatId());
        mCurrentGroup.setCount(0);
        mCurrentGroup.setFixed(false);
        mCurrentGroup.setSystem(mBean.isSystemGroup());
        // The bean's disturb flag becomes 1 when set and 0 when not.
        mCurrentGroup.setDisturb(mBean.isDisturb() ? 1 : 0);
        mCurrentGroup.setTop(mBean.isSticky() ? true : false);
        boolean isSystemGroup = mBean.isSystemGroup();
        if (isSystemGroup) {
            initUI(mCurrentGroup);
        } else {
            final String groupId = mBean.getChatId();
            final String groupName = mBean.getChatName();
            // On success the queried group replaces the placeholder before initUI runs, so the
            // member list, intro and role checks come from the server data.
            getIModel().queryGroup(groupId, new ActionListener<Group>() {
                @Override
                public void onResponse(Group group) {
                    mCurrentGroup = group;
                    initUI(group);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // A failure that marks the group invalid posts a local out-of-group event with
                    // the reason "invalidate" and closes the screen. The lambda is given the view
                    // by handleInView.
                    if (GroupUtils.exceptionOfInvalidateGroup(throwable)) {
                        handleInView(iChatGroupSettingsView -> {
                            EventManager.postEvent(
                                    new LocalOutOfGroupEvent(groupId, groupName, "invalidate"), false);
                            iChatGroupSettingsView.finishGroup();
                        });
                    } else {
                        // Any other failure still draws the screen from the placeholder. The
                        // placeholder has no member list, which initUI replaces with an empty one,
                        // so the count row shows 0 before the toast appears.
                        String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                        initUI(mCurrentGroup);
                        if (getIView() != null) {
                            getIView().showToast(msg);
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * Only the shown text of the name row changes; no request is sent and mCurrentGroup keeps its
     * name. mGroupNameItem exists only after initUI's setting fetch has succeeded.
     */
    @Override
    public void changeGroupName(String name) {
        mGroupNameItem.setRightFirstText(name);
        if (getIView() != null) {
            getIView().changeItemView(mGroupNameItem);
        }
    }

    /**
     * Same as changeGroupName for the intro row: the display changes, nothing is sent, and initUI
     * must already have created mBriefItem.
     */
    @Override
    public void changeGroupIntro(String name) {
        mBriefItem.setRightFirstText(name);
        if (getIView() != null) {
            getIView().changeItemView(mBriefItem);
        }
    }

    /**
     * Sends a quit request with the current id and name. A true reply closes the screen, false
     * shows the generic failure text, and an error shows the prettified message.
     */
    @Override
    public void exitGroup() {
        getIModel().quitGroup(mCurrentGroup.getGroupId(), mCurrentGroup.getName(), new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (aBoolean) {
                    if (getIView() != null) {
                        getIView().finishGroup();
                    }
                } else {
                    if (getIView() != null) {
                        getIView().showToast(ResourcesUtil.getResourcesString(CoreApplication.getAppContext(),
                                R.string.operation_failed));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (getIView() != null) {
                    getIView().showToast(msg);
                }
            }
        });
    }

    /**
     * Sends a remove request for the current group. On a true reply the screen is closed first and
     * the success toast follows; each view call is checked for an attached view on its own.
     */
    @Override
    public void disolveGroup() {
        getIModel().removeGroup(mCurrentGroup.getGroupId(), mCurrentGroup.getName(), new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (aBoolean) {
                    if (getIView() != null) {
                        getIView().finishGroup();
                    }
                    if (getIView() != null) {
                        getIView().showToast(ResourcesUtil.getResourcesString(CoreApplication.getAppContext(),
                                R.string.operation_sucess));
                    }
                } else {
                    if (getIView() != null) {
                        getIView().showToast(ResourcesUtil.getResourcesString(CoreApplication.getAppContext(),
                                R.string.operation_failed));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (getIView() != null) {
                    getIView().showToast(msg);
                }
            }
        });
    }

    /**
     * Sends the selected users who are not already members; after a true reply mCurrentGroup's
     * member list is replaced by the whole selection. Example: members A and B with selection A,
     * B, C send only C, and on success the members become A, B, C and the count shows 3.
     */
    @Override
    public void addGroupMember(final List<SelectBean> usersList) {
        // The model call is made inside the subscribe step, and observeOn moves the onNext
        // delivery to the Android main thread so the row updates run there. onNext fires only
        // after a true reply while a view is attached.
        Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                List<SimpleUser> userIds = new ArrayList<>();
                for (SelectBean item : usersList) {
                    String userId = item.getId();
                    // mMemberMap holds the members from the last add-member tap; a selected id
                    // already present there is skipped, so only new users go into the request.
                    if (!mMemberMap.containsKey(userId)) {
                        userIds.add(new SimpleUser(item.getId(), item.getTitle()));
                    }
                }
                getIModel().addGroupMember(mCurrentGroup.getGroupId(), mCurrentGroup.getName(), userIds, new
                        ActionListener<Boolean>() {
                            @Override
                            public void onResponse(Boolean aBoolean) {
                                if (aBoolean) {
                                    if (getIView() != null) {
                                        // Each selected bean becomes a member whose name is the
                                        // bean's title and whose user id is the bean's id; role is
                                        // not set here.
                                        List<Group.GroupMember> members = new ArrayList<>();
                                        for (SelectBean selectBean : usersList) {
                                            Group.GroupMember newMember = new Group.GroupMember();
                                            newMember.setName(selectBean.getTitle());
                                            newMember.setUserId(selectBean.getId());
                                            members.add(newMember);
                                        }
                                        mCurrentGroup.setMembers(members);
                                        subscriber.onNext(mCurrentGroup);
                                    }
                                } else {
                                    if (getIView() != null) {
                                        getIView().showToast(ResourcesUtil.getResourcesString(CoreApplication.getAppContext(),
                                                R.string.operation_failed));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                                if (getIView() != null) {
                                    getIView().showToast(msg);
                                }
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Group>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            // Rebuilds the whole grid from the group's members with no cap, unlike initUI which
            // shows at most six. Each bean carries the member's id and name both as row data and
            // as head image settings.
            @Override
            public void onNext(Group group) {
                List<Group.GroupMember> memberList = group.getMembers();
                List<AddressItemBean> newMemberList = new ArrayList<>();
                for (Group.GroupMember item : memberList) {
                    AddressItemBean newMemeber = new AddressItemBean();
                    newMemeber.getHeadImgeSettings().setHeadImgUserId(item.getUserId());
                    newMemeber.setViewType(MemberViewTypeEnum.GROUP_ITEM.value());
                    newMemeber.getHeadImgeSettings().setHeadImgUserName(item.getName());
                    newMemeber.setId(item.getUserId());
                    newMemeber.setTitle(item.getName());
                    newMemberList.add(newMemeber);

                }
                groupMemberItem.setMemberList(newMemberList);

                // The count text is the list size followed by the "person" string; three members
                // give "3" and then that string.
                groupCountItem.setRightFirstText(newMemberList.size() + ResourcesUtil.getResourcesString(R.string
                        .person));

                if (getIView() != null) {
                    getIView().changeItemView(groupCountItem);
                    getIView().changeItemView(groupMemberItem);
                }
                // The view is told the add finished only after both the count and the grid rows
                // are redrawn.
                if (getIView() != null) {
                    getIView().addMemberListSucess();
                }
            }

        });
    }

    /**
     * Returns the placeholder or the queried group, including any member and name changes made
     * since.
     */
    @Override
    public Group getGroup() {
        return mCurrentGroup;
    }

    /**
     * Builds a request carrying the current id and name, plus either the new name or the new
     * intro, chosen by the clicked row id; any other id sends neither field. onClickId must not be
     * null because equals is called on it.
     */
    @Override
    public void modGroup(final String onClickId, final String content) {
        ModGroupRequest request = new ModGroupRequest();
        request.setGroupId(mCurrentGroup.getGroupId());
        request.setGroupName(mCurrentGroup.getName());
        if (onClickId.equals(GroupSettingIdEnum.GROUP_NAME.toString())) {
            request.setName(content);
        } else if (onClickId.equals(GroupSettingIdEnum.GROUP_INTRO.toString())) {
            request.setIntro(content);
        }
        // The request is sent only while a view is attached. On success only the matching row
        // changes (a new name is kept for later requests); a failure leaves the row as it was.
        if (getIView() != null) {
            getIModel().modGroup(request, new ActionListener<Boolean>() {

                @Override
                public void onResponse(Boolean aBoolean) {
                    if (aBoolean) {
                        if (onClickId.equals(GroupSettingIdEnum.GROUP_NAME.toString())) {
                            mCurrentGroup.setName(content);
                            mGroupNameItem.setRightFirstText(content);
                            getIView().changeItemView(mGroupNameItem);
                        } else if (onClickId.equals(GroupSettingIdEnum.GROUP_INTRO.toString())) {
                            // An intro change updates only the row; mCurrentGroup's intro keeps
                            // its old value.
                            mBriefItem.setRightFirstText(content);
                            getIView().changeItemView(mBriefItem);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                    if (getIView() != null) {
                        getIView().showToast(msg);
                    }
                }
            });
        }
    }

    /**
     * Uses a new ChatModel to clear the locally stored messages of this group. The view gets null
     * on success and the prettified error text on failure, so the argument tells the two cases
     * apart; a false reply calls the view with nothing.
     */
    @Override
    public void clearChatHistory() {
        ChatModel model = new ChatModel();
        model.clearLocalMessage(mCurrentGroup.getGroupId(), null, null, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                if (aBoolean && getIView() != null) {
                    getIView().ToastClearHistorySuccessMessage(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (getIView() != null) {
                    getIView().ToastClearHistorySuccessMessage(PrettyExceptionUtils.prettyImTips(throwable, ""));
                }
            }
        });
    }

    @Override
    public void isGroupCreate() {
    }

    /**
     * Drops the member with the given id from both the grid rows and mCurrentGroup's members. The
     * count comes from the full member list, not the grid. Example: ten members with six shown,
     * deleting a shown one leaves five tiles and the count "9". It needs initUI's non-system
     * branch to have run, and it redraws both rows.
     */
    @Override
    public void deleteMember(String id) {
        List<AddressItemBean> memberList = groupMemberItem.getMemberList();
        List<AddressItemBean> newMemberList = new ArrayList<>();
        List<Group.GroupMember> groupMembers = new ArrayList<>();
        for (AddressItemBean item : memberList) {
            if (!item.getId().equals(id)) {
                // Kept rows have their head image id and name set again from the row's id and
                // title.
                item.getHeadImgeSettings().setHeadImgUserId(item.getId());
                item.getHeadImgeSettings().setHeadImgUserName(item.getTitle());
                newMemberList.add(item);
            }
        }
        for (Group.GroupMember member : mCurrentGroup.getMembers()) {
            if (!member.getUserId().equals(id)) {
                groupMembers.add(member);
            }
        }
        // The group's member list keeps every member except the removed one, replacing what
        // mCurrentGroup held.
        mCurrentGroup.setMembers(groupMembers);
        groupMemberItem.setMemberList(newMemberList);
        // The count text uses groupMembers, the full list, so it can differ from the number of
        // tiles in the grid.
        groupCountItem.setRightFirstText(groupMembers.size() + ResourcesUtil.getResourcesString(R.string
                .person));
        if (getIView() != null) {
            getIView().changeItemView(groupCountItem);
            getIView().changeItemView(groupMemberItem);
        }
    }

    /**
     * Shared tap handler for the fixed rows. It branches on the row id, and the name and intro
     * rows pass the admin flag and the row bean on to the view. A row whose id matches no branch
     * does nothing, and nothing happens while no view is attached.
     */
    private IItemView.onItemClick mOnItemListener = new IItemView.onItemClick() {
        @Override
        public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
            String id = bean.getId();
            if (getIView() != null) {
                if (id.equals(GroupSettingIdEnum.GROUP_NAME.toString())) {
                    getIView().toModGroup(GroupSettingIdEnum.GROUP_NAME.toString(), mLoginUserIsAdmin, mGroupNameItem);
                } else if (id.equals(GroupSettingIdEnum.GROUP_INTRO.toString())) {
                    getIView().toModGroup(GroupSettingIdEnum.GROUP_INTRO.toString(), mLoginUserIsAdmin, mBriefItem);
                } else if (id.equals(GroupSettingIdEnum.GROUP_SHARE.toString())) {
                    getIView().toShareFile(mCurrentGroup.getGroupId(), mCurrentGroup.getName());
                } else if (id.equals(GroupSettingIdEnum.GROUP_HISTOR_IMG.toString())) {
                    getIView().browseImages(mCurrentGroup.getGroupId());
                } else if (id.equals(GroupSettingIdEnum.GROUP_SERVER_RECORD.toString())) {
                    getIView().showWanderHistory();
                } else if (id.equals(GroupSettingIdEnum.GROUP_QUERY_RECORD.toString())) {
                    getIView().showQueryHistory();
                } else if (id.equals(GroupSettingIdEnum.GROUP_CLEAN_RECORD.toString())) {
                    getIView().showClearChatDialog();
                } else if (id.equals(GroupSettingIdEnum.GROUP_MEMBERS.toString())) {
                    getIView().toGroupMembers(mCurrentGroup.getGroupId(), mCurrentGroup.getName());
                }
            }
        }
    };


    /**
     * Fetches the group's chat setting and builds every section only inside the success callback;
     * a failure shows a toast and adds no rows. Sections are posted in order: table, message,
     * record and member. The table section is the only call that passes isClean true.
     */
    private void initUI(final Group group) {
        final ChatSettingModel model = new ChatSettingModel();
        model.getGroup(group.getGroupId(), new ActionListener<GroupChatSetting>() {
            @Override
            public void onResponse(GroupChatSetting groupChatSetting) {
                mSetting = groupChatSetting;
                // 15 dp converted to pixels, used as the radius of the right-hand arrow image on
                // the rows that show one.
                int rigfistImageradius = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 15);
                List<AddressItemBean> groupMsgList = new ArrayList<>();
                // A SECTION-type bean with no title leads the first section.
                AddressItemBean topMarginItem = new AddressItemBean();
                topMarginItem.setViewType(IItemView.ViewTypeEnum.SECTION.value());
                groupMsgList.add(topMarginItem);
                mGroupNameItem = new AddressItemBean();
                mGroupNameItem.setTitle(CoreApplication.getAppContext().getString(R.string.group_name_title));
                mGroupNameItem.setId(GroupSettingIdEnum.GROUP_NAME.toString());
                mGroupNameItem.setOnItemListener(mOnItemListener);
                mGroupNameItem.setRightFirstText(group.getName());
                mGroupNameItem.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_common_into);
                mGroupNameItem.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
                // System groups leave out the name and intro rows, but both beans are still
                // created and kept in their fields.
                if (!group.isSystem()) {
                    groupMsgList.add(mGroupNameItem);
                }
                mBriefItem = new AddressItemBean();
                mBriefItem.setTitle(CoreApplication.getAppContext().getString(R.string.group_introduction));
                mBriefItem.setId(GroupSettingIdEnum.GROUP_INTRO.toString());
                mBriefItem.setRightFirstText(group.getIntro());
                mBriefItem.setOnItemListener(mOnItemListener);
                mBriefItem.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_common_into);
                mBriefItem.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
                if (!group.isSystem()) {
                    groupMsgList.add(mBriefItem);
                }
                AddressItemBean fileItem = new AddressItemBean();
                fileItem.setTitle(CoreApplication.getAppContext().getString(R.string.group_share));
                fileItem.setId(GroupSettingIdEnum.GROUP_SHARE.toString());
                fileItem.setOnItemListener(mOnItemListener);
                fileItem.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_common_into);
                fileItem.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
                groupMsgList.add(fileItem);
                String sectionId = "section_table";
                // With isFirstAddsplite true a splitter follows every item except the last.
                // Example: the four beans [top, name, intro, file] become top, split, name, split,
                // intro, split, file.
                updateSection(groupMsgList, sectionId, false, true, true);

                List<AddressItemBean> settingList = new ArrayList<>();
                final AddressItemBean fixFistChatItem = new AddressItemBean();
                fixFistChatItem.setTitle(CoreApplication.getAppContext().getString(R.string.fix_top_chat));
                fixFistChatItem.setShowRightCheckbox(true);
                // The top switch starts on only when the setting's top time is above zero.
                if (mSetting.getTopTime() > 0) {
                    fixFistChatItem.setRightCheckBoxSelect(true);
                } else {
                    fixFistChatItem.setRightCheckBoxSelect(false);
                }

                fixFistChatItem.setOnItemListener(mOnItemListener);
                // Sends only the new top state. A success changes nothing because the switch
                // already shows the new state. A failure flips the row's stored selection back and
                // redraws it, but only while a view is attached.
                fixFistChatItem.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
                    @Override
                    public void onStateChanged(boolean isOn) {
                        SetGroupRequest request = new SetGroupRequest();
                        request.setTop(isOn);
                        request.setGroupId(group.getGroupId());
                        model.setGroup(request, new ActionListener<Boolean>() {
                            @Override
                            public void onResponse(Boolean aBoolean) {

                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                if (getIView() != null) {
                                    fixFistChatItem.setRightCheckBoxSelect(!fixFistChatItem.isRightCheckBoxSelect());
                                    getIView().changeItemView(fixFistChatItem);
                                }
                            }
                        });
                    }
                });
                settingList.add(fixFistChatItem);

                final AddressItemBean disturbItem = new AddressItemBean();
                disturbItem.setTitle(CoreApplication.getAppContext().getString(R.string.not_disurb));
                disturbItem.setShowRightCheckbox(true);
                // This switch starts checked when the setting's disturb flag is false, so its
                // state is the inverse of that flag.
                disturbItem.setRightCheckBoxSelect(!mSetting.isDisturb());
                disturbItem.setOnItemListener(mOnItemListener);
                disturbItem.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
                    @Override
                    public void onStateChanged(boolean isOn) {
                        SetGroupRequest request = new SetGroupRequest();
                        // Turning the switch on sends disturb 0 and turning it off sends 1,
                        // matching the inverted starting state; a failed request flips the row
                        // back.
                        if (isOn) {
                            request.setDisturb(0);
                        } else {
                            request.setDisturb(1);
                        }
                        request.setGroupId(group.getGroupId());
                        model.setGroup(request, new ActionListener<Boolean>() {
                            @Override
                            public void onResponse(Boolean aBoolean) {

                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                if (getIView() != null) {
                                    disturbItem.setRightCheckBoxSelect(!disturbItem.isRightCheckBoxSelect());
                                    getIView().changeItemView(disturbItem);
                                }
                            }
                        });
                    }
                });
                settingList.add(disturbItem);

                final AddressItemBean fixGroupItem = new AddressItemBean();
                fixGroupItem.setTitle(CoreApplication.getAppContext().getString(R.string.set_fixed_group));
                // The fixed state comes from the setting; the row is listed only for non-system
                // groups, though its bean and listener are built either way.
                fixGroupItem.setRightCheckBoxSelect(mSetting.isFixed());
                fixGroupItem.setOnItemListener(mOnItemListener);
                fixGroupItem.setShowRightCheckbox(true);
                fixGroupItem.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
                    @Override
                    public void onStateChanged(boolean isOn) {
                        SetGroupRequest request = new SetGroupRequest();
                        request.setGroupId(group.getGroupId());
                        request.setFixed(isOn);
                        model.setGroup(request, new ActionListener<Boolean>() {
                            @Override
                            public void onResponse(Boolean aBoolean) {

                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                if (getIView() != null) {
                                    fixGroupItem.setRightCheckBoxSelect(!fixGroupItem.isRightCheckBoxSelect());
                                    getIView().changeItemView(fixGroupItem);
                                }
                            }
                        });
                    }
                });
                if (!group.isSystem()) {
                    settingList.add(fixGroupItem);
                }
                String messSectionId = "section_message";
                // The message section is shown with a header, does not clear the list, and puts a
                // splitter after every item but the last.
                updateSection(settingList, messSectionId, true, false, true);

                List<AddressItemBean> recordList = new ArrayList<>();
                // The four record rows have ids handled by the shared tap listener; unlike the
                // table rows they set no right-hand arrow image.
                AddressItemBean imageItem = new AddressItemBean();
                imageItem.setTitle(CoreApplication.getAppContext().getString(R.string.chat_images));
                imageItem.setId(GroupSettingIdEnum.GROUP_HISTOR_IMG.toString());
                imageItem.setOnItemListener(mOnItemListener);
                recordList.add(imageItem);

                AddressItemBean serverMsgItem = new AddressItemBean();
                serverMsgItem.setTitle(CoreApplication.getAppContext().getString(R.string.server_msg_recorder));
                serverMsgItem.setId(GroupSettingIdEnum.GROUP_SERVER_RECORD.toString());
                serverMsgItem.setOnItemListener(mOnItemListener);
                recordList.add(serverMsgItem);

                AddressItemBean queryMsgItem = new AddressItemBean();
                queryMsgItem.setTitle(CoreApplication.getAppContext().getString(R.string.query_msg_recorder));
                queryMsgItem.setId(GroupSettingIdEnum.GROUP_QUERY_RECORD.toString());
                queryMsgItem.setOnItemListener(mOnItemListener);
                recordList.add(queryMsgItem);

                AddressItemBean cleanRecorderItem = new AddressItemBean();
                cleanRecorderItem.setTitle(CoreApplication.getAppContext().getString(R.string.clean_chat_recorder));
                cleanRecorderItem.setId(GroupSettingIdEnum.GROUP_CLEAN_RECORD.toString());
                cleanRecorderItem.setOnItemListener(mOnItemListener);
                recordList.add(cleanRecorderItem);
                String recordSectionId = "section_record";
                updateSection(recordList, recordSectionId, true, false, true);

                // The member section is built only while a view is attached. Non-system groups get
                // the count row, the grid and, for admins, extra rows; system groups get a single
                // member row.
                if (getIView() != null) {
                    if (!group.isSystem()) {
                        List<AddressItemBean> memberList = new ArrayList<>();
                        int memberSizeIntoImageradius = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 15);
                        groupCountItem = new AddressItemBean();
                        groupCountItem.setTitle(CoreApplication.getAppContext().getString(R.string.group_member));
                        // A null member list is replaced on the group object itself, so the count,
                        // the grid and later deleteMember calls all see a list.
                        if (group.getMembers() == null) {
                            group.setMembers(new ArrayList<Group.GroupMember>());
                        }
                        groupCountItem.setRightFirstText(group.getMembers().size() +
                                ResourcesUtil.getResourcesString(R.string.person));
                        groupCountItem.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_common_into);
                        groupCountItem.getRightFistImgeSettings().setRightFirstImgRadius(memberSizeIntoImageradius);
                        groupCountItem.setSection(SECTION_MEMBER);
                        groupCountItem.setId(GroupSettingIdEnum.GROUP_MEMBER_COUNT.toString());
                        // The count row is given a height of 30 dp converted to pixels.
                        int groupCountItemHight = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 30);
                        groupCountItem.setItemHight(groupCountItemHight);
                        groupCountItem.setOnItemListener(new IItemView.onItemClick() {
                            @Override
                            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                                if (getIView() != null) {
                                    getIView().showMemberList();
                                }
                            }
                        });
                        memberList.add(groupCountItem);
                        groupMemberItem = new GroupSettingMemberBean();
                        groupMemberItem.setId(GroupSettingIdEnum.GROUP_MEMBER_GRID.toString());
                        groupMemberItem.setSection(SECTION_MEMBER);
                        groupMemberItem.setViewType(IItemView.ViewTypeEnum.GROUP_SETTING_GRIDVIEW.value());
                        List<AddressItemBean> newMemberList = new ArrayList<>();
                        mLoginUserIsAdmin = false;
                        int size = 0;
                        if (group.getMembers() != null) {
                            size = group.getMembers().size();
                        }
                        // The grid takes at most the first six members, but the loop still visits
                        // every member for the admin check. Example: with ten members, six tiles
                        // are built, and the flag is set if any of the ten has role "1" and the
                        // login user's id.
                        int maxShowGroupMember = 6;
                        String loginUserId = TempStatus.get().getUserId();
                        for (int i = 0; i < size; i++) {
                            Group.GroupMember member = group.getMembers().get(i);
                            if (i < maxShowGroupMember) {
                                AddressItemBean memberBean = new AddressItemBean();
                                memberBean.setId(member.getUserId());
                                memberBean.setTitle(member.getName());
                                memberBean.getHeadImgeSettings().setHeadImgUserId(member.getUserId());
                                memberBean.getHeadImgeSettings().setHeadImgUserName(member.getName());
                                memberBean.setViewType(MemberViewTypeEnum.GROUP_ITEM.value());
                                newMemberList.add(memberBean);
                            }
                            // getRole() must not be null, since equals is called on it; only the
                            // string "1" counts here.
                            if (member.getRole().equals("1") && member.getUserId().equals(loginUserId)) {
                                mLoginUserIsAdmin = true;
                            }
                        }
                        groupMemberItem.setMemberList(newMemberList);
                        groupMemberItem.setOnItemListener(new IItemView.onItemClick() {
                            @Override
                            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                                if (getIView() != null) {
                                    getIView().showMemberList();
                                }
                            }
                        });
                        memberList.add(groupMemberItem);
                        if (getIView() != null) {
                            // This branch runs only for non-system groups, so the bottom layout is
                            // always made visible here; the dissolve button follows the admin
                            // flag.
                            getIView().setBottomLayoutVisable(!group.isSystem());
                            getIView().setDisolveGroupBtnVisable(mLoginUserIsAdmin);
                        }
                        // Only an admin gets the add-member and set-admin rows, placed between the
                        // grid and the bottom space.
                        if (mLoginUserIsAdmin) {
                            AddressItemBean addMemberItem = new AddressItemBean();
                            addMemberItem.setTitle(CoreApplication.getAppContext().getString(R.string.add_member));
                            addMemberItem.setId(GroupSettingIdEnum.GROUP_MEMBER_ADD.toString());
                            addMemberItem.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_common_into);
                            addMemberItem.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
                            addMemberItem.setOnItemListener(new IItemView.onItemClick() {
                                @Override
                                public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                                    if (getIView() != null) {
                                        List<SelectBean> mSelectBeanList = new ArrayList<>();
                                        // The map is rebuilt from mCurrentGroup's members at tap
                                        // time, so it reflects adds and deletes made since initUI;
                                        // the same members go to the view as the starting
                                        // selection list.
                                        mMemberMap = new HashMap<>();
                                        if (mCurrentGroup.getMembers() != null) {
                                            for (Group.GroupMember member : mCurrentGroup.getMembers()) {
                                                SelectBean selectBean = new SelectBean();
                                                selectBean.setTitle(member.getName());
                                                selectBean.setId(member.getUserId());
                                                mMemberMap.put(member.getUserId(), selectBean);
                                                mSelectBeanList.add(selectBean);
                                            }
                                        }
                                        getIView().addGroupMember(mSelectBeanList);
                                    }
                                }
                            });
                            memberList.add(addMemberItem);

                            AddressItemBean setAdminItem = new AddressItemBean();
                            setAdminItem.setTitle(CoreApplication.getAppContext().getString(R.string.set_admin));
                            setAdminItem.setId(GroupSettingIdEnum.GROUP_ADMINT_SET.toString());
                            setAdminItem.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_common_into);
                            setAdminItem.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
                            setAdminItem.setOnItemListener(new IItemView.onItemClick() {
                                @Override
                                public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                                    if (getIView() != null) {
                                        getIView().setGroupAdmin();
                                    }
                                }
                            });
                            memberList.add(setAdminItem);
                        }
                        // A 90 dp space bean ends the member section.
                        AddressItemBean marginBottomItem = new AddressItemBean();
                        marginBottomItem.setViewType(IItemView.ViewTypeEnum.SPACE_VIEW.value());
                        int marginBottomItemHight = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 90);
                        marginBottomItem.setItemHight(marginBottomItemHight);
                        memberList.add(marginBottomItem);
                        // With isFirstAddsplite false no splitter goes between the first two
                        // items. Example: for an admin, [count, grid, add, admin, space] becomes
                        // count, grid, split, add, split, admin, split, space.
                        updateSection(memberList, SECTION_MEMBER, true, false, false);
                    }

                    // The system-group member row uses the shared listener, which opens the member
                    // list with the group's id and name.
                    if (group.isSystem()) {
                        List<AddressItemBean> memberList = new ArrayList<>();
                        AddressItemBean memberItem = new AddressItemBean();
                        memberItem.setTitle(CoreApplication.getAppContext().getString(R.string.group_member));
                        memberItem.setId(GroupSettingIdEnum.GROUP_MEMBERS.toString());
                        memberItem.setOnItemListener(mOnItemListener);
                        memberItem.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_common_into);
                        memberItem.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
                        memberList.add(memberItem);
                        updateSection(memberList, SECTION_MEMBER, true, false, false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (getIView() != null) {
                    getIView().showToast(msg);
                }
            }
        });

    }

    /**
     * Copies the beans into a new list, adding a SPLITE bean between each pair of neighbours but
     * none after the last. When isFirstAddsplite is false, only the splitter after the first item
     * is skipped. One item gives no splitter, and an empty list still posts an empty section. The
     * view receives the section only while attached, together with the isClean flag.
     */
    private void updateSection(List<AddressItemBean> settingList, String sectionId, boolean showSection, boolean
            isClean, boolean isFirstAddsplite) {
        List<AddressItemBean> showList = new ArrayList<>();
        Section section = new Section(sectionId);
        section.setShowSection(showSection);
        for (int i = 0; i < settingList.size(); i++) {
            showList.add(settingList.get(i));
            if (i < settingList.size() - 1) {
                boolean add = true;
                if (i == 0 && !isFirstAddsplite) {
                    add = false;
                }
                if (add) {
                    AddressItemBean spliteItem = new AddressItemBean();
                    spliteItem.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                    showList.add(spliteItem);
                }
            }
        }
        section.setDataMaps(showList);
        if (getIView() != null) {
            getIView().updateListView(section, isClean);
        }
    }
}
