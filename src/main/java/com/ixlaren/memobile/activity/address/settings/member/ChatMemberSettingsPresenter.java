/*
 * Loads one contact's chat settings through the model and turns them into a single section of rows
 * for the view. The rows are a member grid with the contact and an add cell, pin and
 * do-not-disturb switches, and rows for chat images, server history, search and clearing history.
 * Switch changes go to the model as a SetUserRequest and the row is rolled back if the request
 * fails. Taps on plain rows pass through one shared listener that dispatches on the row id, either
 * to a view callback or, for images, to a ChatModel query. getSettingList must run first, because
 * it stores the chat id that image browsing and clearChatHistory query by.
 */
package com.ixlaren.memobile.activity.address.settings.member;

import com.ixlaren.addressBook.request.SetUserRequest;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.settings.group.bean.GroupSettingMemberBean;
import com.ixlaren.memobile.activity.chat.ChatModel;
import com.ixlaren.memobile.activity.chat.bean.ChatImgInfo;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.horizontalrecycleview.MemberViewTypeEnum;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.settings.model.UserChatSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.MediaBean;

/**
 * 设置界面
 */
class ChatMemberSettingsPresenter extends BasePresenter<IChatMemberSettingsView, IChatMemberSettingsModel> implements IChatMemberSettingsPresenter {


    /**
     * Contact from the latest getSettingList call; the member cell and both switch listeners read
     * its chat id and name from here when they run.
     */
    private RecentContactsBean mContactBean;
    /**
     * Setting returned by getUser for that contact; it is read only while the rows are built, to
     * set the starting state of each switch.
     */
    private UserChatSetting mSetting;
    /**
     * Chat id copied from the contact. It stays null until getSettingList runs, and both the image
     * query and clearChatHistory pass it as the chat to act on.
     */
    private String mUserId;

    public ChatMemberSettingsPresenter(IChatMemberSettingsView iChatMemberSettingsView) {
        super(iChatMemberSettingsView);
    }

    /**
     * Supplies the object that getIModel() returns, which this class uses for getUser and setUser.
     */
    @Override
    protected IChatMemberSettingsModel initModel() {
        return new ChatMemberSettingsModel();
    }


    /**
     * Stores the contact at once but builds every row only inside the getUser callback, so nothing
     * reaches the view until the setting arrives; a failed lookup leaves the view as it was.
     */
    @Override
    public void getSettingList(final RecentContactsBean contactsBean) {

        mContactBean = contactsBean;

        mUserId = contactsBean.getChatId();

        getIModel().getUser(contactsBean.getChatId(), new ActionListener<UserChatSetting>() {
            @Override
            public void onResponse(UserChatSetting userChatSetting) {
                mSetting = userChatSetting;

                Section section = new Section("section_table");
                section.setShowSection(true);

                List<AddressItemBean> settingList = new ArrayList<>();

                //会话成员
                GroupSettingMemberBean memberListBean = new GroupSettingMemberBean();
                // The grid holds two cells: the contact, whose tap opens user info, and an add
                // cell, whose tap asks the view to pick members for a new chat.
                memberListBean.setViewType(IItemView.ViewTypeEnum.GROUP_SETTING_GRIDVIEW.value());
                memberListBean.setItemCanClick(true);
                List<AddressItemBean> memberitemList = new ArrayList<>();
                final AddressItemBean mChatUserItem = new AddressItemBean();
                mChatUserItem.setId(mContactBean.getChatId());
                mChatUserItem.setTitle(mContactBean.getChatName());
                mChatUserItem.getHeadImgeSettings().setHeadImgUserId(mContactBean.getChatId());
                mChatUserItem.setViewType(MemberViewTypeEnum.GROUP_ITEM.value());
                mChatUserItem.getHeadImgeSettings().setHeadImgUserName(mContactBean.getChatName());
                memberitemList.add(mChatUserItem);

                mChatUserItem.setOnItemListener(new IItemView.onItemClick() {
                    @Override
                    public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                        if (getIView() != null) {
                            getIView().showUserInfo();
                        }
                    }
                });

                AddressItemBean mSelectToChatItem = new AddressItemBean();
                mSelectToChatItem.setViewType(MemberViewTypeEnum.GROUP_ITEM_ADD.value());
                memberitemList.add(mSelectToChatItem);

                mSelectToChatItem.setOnItemListener(new IItemView.onItemClick() {
                    @Override
                    public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                        if (getIView() != null) {
                            getIView().selectMemeberToChat();
                        }
                    }
                });


                memberListBean.setMemberList(memberitemList);
                settingList.add(memberListBean);

                // Spacer row with the SECTION view type and no title, id or listener, placed
                // between the grid and the switches.
                AddressItemBean topMarginItem = new AddressItemBean();
                topMarginItem.setViewType(IItemView.ViewTypeEnum.SECTION.value());
                settingList.add(topMarginItem);
                //MARK:会话置顶设置
                final AddressItemBean fixFistChatItem = new AddressItemBean();
                fixFistChatItem.setTitle(CoreApplication.getAppContext().getString(R.string.fix_top_chat));
                fixFistChatItem.setId(ChatMemberSettingsOnClickId.TOPCHAT.toString());
                fixFistChatItem.setShowRightCheckbox(true);

                // A top time above zero means pinned: a value of 0 starts the switch off, and any
                // positive value starts it on.
                if (mSetting.getTopTime() > 0) {
                    fixFistChatItem.setRightCheckBoxSelect(true);
                } else {
                    fixFistChatItem.setRightCheckBoxSelect(false);

                }

                // Each toggle sends only the pin flag and the chat id. Success changes nothing
                // locally, while failure inverts the row's stored switch state and hands the row
                // to the view to redraw.
                fixFistChatItem.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
                    @Override
                    public void onStateChanged(boolean isOn) {
                        SetUserRequest request = new SetUserRequest();
                        request.setTop(isOn);
                        request.setUserId(mContactBean.getChatId());
                        getIModel().setUser(request, new ActionListener<Boolean>() {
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

                //MARK:接收消息方式设置
                final AddressItemBean disturbItem = new AddressItemBean();
                disturbItem.setTitle(CoreApplication.getAppContext().getString(R.string.not_disurb));
                disturbItem.setId(ChatMemberSettingsOnClickId.NODISTURB.toString());
                disturbItem.setShowRightCheckbox(true);
                // The switch shows "not disturbed", so it starts as the inverse of isDisturb: a
                // setting with isDisturb true starts the switch off.
                disturbItem.setRightCheckBoxSelect(!mSetting.isDisturb());
                disturbItem.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
                    @Override
                    public void onStateChanged(boolean isOn) {
                        SetUserRequest request = new SetUserRequest();
                        // On maps to disturb 0 and off maps to 1, so turning the switch on sends
                        // disturb 0 for this chat id.
                        if (isOn) {
                            request.setDisturb(0);
                        } else {
                            request.setDisturb(1);
                        }
                        request.setUserId(mContactBean.getChatId());
                        getIModel().setUser(request, new ActionListener<Boolean>() {
                            @Override
                            public void onResponse(Boolean aBoolean) {
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                // Same rollback as the pin switch: invert the stored state and
                                // redraw the row.
                                if (getIView() != null) {
                                    disturbItem.setRightCheckBoxSelect(!disturbItem.isRightCheckBoxSelect());
                                    getIView().changeItemView(disturbItem);
                                }
                            }
                        });
                    }
                });
                settingList.add(disturbItem);

                //MARK:添加成为好友

                AddressItemBean addfrendItem = new AddressItemBean();
                addfrendItem.setTitle(CoreApplication.getAppContext().getString(R.string.add_to_my_friend));
                addfrendItem.setId(ChatMemberSettingsOnClickId.ADDASFRIEND.toString());
                addfrendItem.setOnItemListener(mOnItemListener);


                //MARK:聊天图片
                AddressItemBean imageItem = new AddressItemBean();
                imageItem.setTitle(CoreApplication.getAppContext().getString(R.string.chat_images));
                imageItem.setId(ChatMemberSettingsOnClickId.CHATIMAGE.toString());
                imageItem.setOnItemListener(mOnItemListener);
                settingList.add(imageItem);


                //MARK:服务器消息记录查询
                AddressItemBean serverMsgItem = new AddressItemBean();
                serverMsgItem.setTitle(CoreApplication.getAppContext().getString(R.string.server_msg_recorder));
                serverMsgItem.setId(ChatMemberSettingsOnClickId.WANDERCHAT.toString());
                serverMsgItem.setOnItemListener(mOnItemListener);
                settingList.add(serverMsgItem);


                //MARK:查询聊天记录
                AddressItemBean queryMsgItem = new AddressItemBean();
                queryMsgItem.setTitle(CoreApplication.getAppContext().getString(R.string.query_msg_recorder));
                queryMsgItem.setId(ChatMemberSettingsOnClickId.QUERYCHAT.toString());
                queryMsgItem.setOnItemListener(mOnItemListener);

                settingList.add(queryMsgItem);


                //MARK:清空消息记录
                AddressItemBean cleanRecorderItem = new AddressItemBean();
                cleanRecorderItem.setTitle(CoreApplication.getAppContext().getString(R.string.clean_chat_recorder));
                cleanRecorderItem.setId(ChatMemberSettingsOnClickId.CLEARCHAT.toString());
                cleanRecorderItem.setOnItemListener(mOnItemListener);

                settingList.add(cleanRecorderItem);


                // A SPLITE row goes between each pair of entries but not after the last, so 8
                // entries become 15 rows.
                List<AddressItemBean> showList = new ArrayList<>();
                for (int i = 0; i < settingList.size(); i++) {
                    showList.add(settingList.get(i));
                    if (i < settingList.size() - 1) {
                        AddressItemBean spliteItem = new AddressItemBean();
                        spliteItem.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                        showList.add(spliteItem);
                    }
                }


                section.setDataMaps(showList);

                if (getIView() != null) {
                    getIView().updateListView(section, true);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /*AddressItem点击事件回调接口*/
    private IItemView.onItemClick mOnItemListener = new IItemView.onItemClick() {
        // Shared by the image, server-history, search and clear rows. It compares the tapped row's
        // id with each ChatMemberSettingsOnClickId name as a string, and an id that matches no
        // branch does nothing.
        @Override
        public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
            String id = bean.getId();
            if (id.equals(ChatMemberSettingsOnClickId.CHATIMAGE.toString())) { //MARK:查看聊天图片

                // A new ChatModel loads the images for mUserId. An empty result and a failed load
                // both end in showBrowseImagesError.
                ChatModel model = new ChatModel();
                model.getChatImgList(mUserId, null, new ActionListener<List<ChatImgInfo>>() {
                    @Override
                    public void onResponse(List<ChatImgInfo> chatImgInfos) {
                        if (getIView() != null) {
                            if (chatImgInfos.size() == 0) {
                                getIView().showBrowseImagesError();
                            } else {
                                ArrayList<MediaBean> images = new ArrayList<>();
                                // Each image uses its original file if present, falls back to the
                                // thumbnail, and is skipped when both are null. For example, three
                                // infos where one has neither file give two MediaBeans. If all are
                                // skipped, browseImages still receives an empty list.
                                for (ChatImgInfo info : chatImgInfos) {
                                    MediaBean bean = new MediaBean();
                                    File originalFile = info.getOriginalFile();
                                    File thumbnailFile = info.getThumbnailFile();
                                    if (originalFile != null) {
                                        bean.setPath(originalFile.getAbsolutePath());
                                    } else {
                                        if (thumbnailFile != null) {
                                            bean.setPath(thumbnailFile.getAbsolutePath());
                                        } else {
                                            continue;
                                        }
                                    }
                                    bean.setType("image");

                                    images.add(bean);
                                }
                                getIView().browseImages(images);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (getIView() != null) {
                            getIView().showBrowseImagesError();
                        }
                    }
                });

            } else if (id.equals(ChatMemberSettingsOnClickId.WANDERCHAT.toString())) { //MARK:漫游消息记录
                if (getIView() != null) {
                    getIView().showWanderHistory();
                }
            } else if (id.equals(ChatMemberSettingsOnClickId.QUERYCHAT.toString())) { //MARK:查询聊天记录
                if (getIView() != null) {
                    getIView().showQueryHistory();
                }
            } else if (id.equals(ChatMemberSettingsOnClickId.CLEARCHAT.toString())) { //MARK:清空聊天记录
                if (getIView() != null) {
                    getIView().showClearChatDialog();
                }
            }
        }
    };

    /**
     * Clears the local messages of mUserId through a new ChatModel, with both middle arguments
     * null. Both outcomes use the same view method: null after a true response, and after a
     * failure the throwable's message, or its toString when the message is null. A false response
     * reports nothing.
     */
    @Override
    public void clearChatHistory() {

        ChatModel model = new ChatModel();
        model.clearLocalMessage(mUserId, null, null, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {

                if (aBoolean) {
                    if (getIView() != null) {
                        getIView().ToastClearHistorySuccessMessage(null);
                    }
                }

            }

            @Override
            public void onFailure(Throwable throwable) {
                if (getIView() != null) {
                    getIView().ToastClearHistorySuccessMessage(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
                }
            }
        });
    }
}
