package com.ixlaren.memobile.fragment.address;

import android.content.Context;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.annotations.ServerPresenter;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.ServerRequestAction;
import com.ixlaren.memobile.fragment.address.bean.AddressHomeFriendLongClikMenu;
import com.ixlaren.memobile.fragment.address.manager.AddressEntrancesManger;
import com.ixlaren.memobile.fragment.address.utils.SortLetterHelper;
import com.ixlaren.memobile.fragment.personinformation.manager.PersonalCardDisplayVisitor;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.sp.SPUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录Presenter
 */
public class AddressHomePresenter extends BasePresenter<IAddressHomeView, IAddressModel> implements IAddressHomePresenter {
    private static final String KEY_REQUEST_NUM = "request_num";
    private AddressItemBean mFrienedItemBean;

    AddressHomePresenter(IAddressHomeView iView) {
        super(iView);
        EventManager.register(this);
    }

    private int requestNum = 0;
    private int mTabCount = 0;

    @Override
    protected IAddressModel initModel() {
        return new AddressHomeModel();
    }

    @Override
    public void buildNavigationBar() {
        Context appContext = CoreApplication.getAppContext();
        String titleStringBuilder = ResourcesUtil.getResourcesString(appContext, R.string.address);
        float titleTxtSize = ResourcesUtil.getResourcesFloat(appContext, R.string.navigationbarbean_titletext_textsize);

        NavigationBarBean titleBarBean = new NavigationBarBean(titleStringBuilder, titleTxtSize,
                -1, null, 0, 0, 0, null ,null);
        final NavigationBarLayoutBean titleBarLayout = new NavigationBarLayoutBean(titleBarBean, null,
                NavigationBar.Style.STYLE_ONLYTEXT, true);


        float onlyImgPadding = ResourcesUtil.getResourcesFloat(appContext, R.string.navigationbarbean_onlyimage_padding);
        NavigationBarBean rightSecondBean = new NavigationBarBean(null, 0f,
                null, R.drawable.navigation_search, 0, onlyImgPadding, null, null);
        final NavigationBarLayoutBean rightSecondLayoutBean = new NavigationBarLayoutBean(rightSecondBean, NavigationBar.Location.RIGHT_FIRST,
                NavigationBar.Style.STYLE_ONLYIMAGE, false);

        List<NavigationBarLayoutBean> navigationBarLayouts = new ArrayList<>();

        navigationBarLayouts.add(titleBarLayout);
        navigationBarLayouts.add(rightSecondLayoutBean);

        if (getIView() != null) {
            getIView().showNavigationBar(navigationBarLayouts);
        }

    }

    @Override
    @ServerPresenter(requestActionFilter = "addFriend")
    public void receiveAddFriendRequest(ServerRequestAction requestAction) {
        showRequestNum(true);
    }

    @Override
    @ServerPresenter(requestActionFilter = "removeFriend")
    public void receiveRemoveFriendRequest(ServerRequestAction requestAction) {
        doRequestListFriends();
    }


    @Override
    @ServerPresenter(requestActionFilter = "acceptFriend")
    public void receiveAcceptFriendRequest(ServerRequestAction requestAction) {
        doRequestListFriends();
    }

    /**
     * 点击Recent长按删除时操作
     */

    @Override
    public void onRecentMenuItemClick(AddressItemBean addressItemBean, AddressHomeFriendLongClikMenu item) {
        item.doClickAction(addressItemBean, this);
    }

    @Override
    public void doRequestListFriends() {
        getIModel().listFriends(new ActionListener<List<User>>() {
            @Override
            public void onResponse(List<User> response) {
                List<AddressItemBean> entrancesDataList = new ArrayList<>();
                int roundRadius = (int) ResourcesUtil.getResourcesDimen(CoreApplication.getAppContext(), R.dimen.common_head_radius);
                for (int i = 0; i < response.size(); i++) {
                    User user = response.get(i);
                    AddressItemBean addressItemBean = new AddressItemBean();
                    addressItemBean.setId(user.getUserId());
                    addressItemBean.setTitle(user.getName());
                    addressItemBean.getHeadImgeSettings().setHeadImgUserId(user.getUserId());
                    addressItemBean.setViewType(IItemView.ViewTypeEnum.ITEM.value());
                    addressItemBean.getHeadImgeSettings().setHeadImgRadius(roundRadius);
                    addressItemBean.getHeadImgeSettings().setHeadImgUserName(user.getName());
                    entrancesDataList.add(addressItemBean);
                }

                List<Section> sectionList = SortLetterHelper.<AddressItemBean, AddressItemBean>sortSection(entrancesDataList);

                IItemView.onItemClick mOnItemListener = new IItemView.onItemClick() {
                    @Override
                    public void onItemClick(IItemView.ClickTypeEnum clickTypeEnum, AddressItemBean addressItemBean) {
                        if (clickTypeEnum == IItemView.ClickTypeEnum.ITEM_LONG) {
                            requestLongClickBottomSectionItem(addressItemBean);
                        } else if (clickTypeEnum == IItemView.ClickTypeEnum.ITEM) {
                            if (getIView() != null) {
                                getIView().showClickFriendItemPage(addressItemBean);
                            }
                        }
                    }
                };


                for (int i = 0; i < sectionList.size(); i++) {
                    Section itemSection = sectionList.get(i);
                    int size = itemSection.getDataMaps().size();
                    List newSectionDataList = new ArrayList<>();
                    for (int j = 0; j < size; j++) {
                        AddressItemBean addressItemBean = itemSection.getDataMaps().get(j);
                        addressItemBean.setOnItemListener(mOnItemListener);
                        newSectionDataList.add(addressItemBean);
                        if (j != size - 1) {
                            AddressItemBean spliteBean = new AddressItemBean();
                            spliteBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                            newSectionDataList.add(spliteBean);
                        }
                    }
                    itemSection.setDataMaps(newSectionDataList);
                }
                if (getIView() != null) {
                    getIView().updateListViewBottomSectionItems(sectionList);
                }
            }

            @Override
            public void onFailure(Throwable errorInfo) {

            }
        });
    }

    /**
     * 加载ListView顶部的section数据
     */
    @Override
    public void loadTopSectionItems() {
        getIModel().buildsEntranceList(new ActionListener<List<AddressItemBean>>() {

            @Override
            public void onResponse(List<AddressItemBean> response) {
                List<AddressItemBean> newDataList = new ArrayList<>();
                IItemView.onItemClick mOnItemListener = (clickTypeEnum,addressItemBean) ->{ if (clickTypeEnum == IItemView.ClickTypeEnum.ITEM) {
                    requestClickItem(addressItemBean);
                    if (addressItemBean.getId().equals(AddressEntrancesManger.ADDRESS_ENTRANCE[0])) {
                        mTabCount -= requestNum;
                        requestNum = 0;
                        handleInView(iAddressHomeView->{
                            addressItemBean.setRightUnreadCount(0);
                            iAddressHomeView.updateEntranceItem(addressItemBean);
                            // 更新全部未读
                            iAddressHomeView.updateTabBarUnreadCount(mTabCount);
                        });
                    }
                }};

                for (int i = 0; i < response.size(); i++) {
                    AddressItemBean addressItemBean = response.get(i);
                    addressItemBean.setOnItemListener(mOnItemListener);
                    if (addressItemBean.getId().equals(AddressEntrancesManger.ADDRESS_ENTRANCE[0])) {
                        mFrienedItemBean = addressItemBean;
                        addressItemBean.setRightUnreadCount(requestNum);
                    }
                    int roundRadis = (int) ResourcesUtil.getResourcesDimen(CoreApplication.getAppContext(), R.dimen.common_head_radius);
                    addressItemBean.getHeadImgeSettings().setHeadImgWidth(roundRadis);
                    addressItemBean.getHeadImgeSettings().setHeadImgHeight(roundRadis);
                    newDataList.add(addressItemBean);
                    if (i != response.size() - 1) {
                        AddressItemBean spliteBean = new AddressItemBean();
                        spliteBean.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                        newDataList.add(spliteBean);
                    }
                }
                if (getIView() != null) {
                    getIView().updateListViewTopSectionItems(newDataList);
                }
            }

            @Override
            public void onFailure(Throwable errorInfo) {
                VLogger.e(errorInfo, "\u83b7\u53d6\u9876\u90e8\u901a\u8baf\u680f\u5931\u8d25\uff01");
            }
        });

    }

    @Override
    public void deleteFriendConncet(AddressItemBean addressItemBean) {
        getIModel().removeFriend(addressItemBean.getId(), addressItemBean.getTitle(), new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    if (getIView() != null) {
                        getIView().showFriendContactItemDeleted(addressItemBean.getPosition());
                    }
                } else {
                    if (getIView() != null) {
                        getIView().showToast(CoreApplication.getAppContext().getString(R.string.operation_failed));
                    }
                }
            }

            @Override
            public void onFailure(Throwable errorInfo) {
                if (getIView() != null) {
                    getIView().showToast(CoreApplication.getAppContext().getString(R.string.operation_failed));
                }
            }
        });
    }


    @Override
    public void showRequestNum(boolean isAdd) {
        handleInView(iAddressHomeView ->{
            int requestNum = SPUtils.getInt(iAddressHomeView.getActivity(), obtainRequestNumSpKey(), 0);
            if (isAdd) {
                requestNum++;
            }
            updateUnread(requestNum, true);
        });
    }

    @Override
    public void clearRequestNum() {
        updateUnread(0, true);
    }

    @Override
    public synchronized void updateUnread(int requestNum, boolean updateEntranceItem) {
        mTabCount -= this.requestNum;
        this.requestNum = requestNum;
        mTabCount += this.requestNum;
        handleInView(iAddressHomeView->{
            SPUtils.putInt(iAddressHomeView.getActivity(), obtainRequestNumSpKey(), this.requestNum);
            iAddressHomeView.updateTabBarUnreadCount(mTabCount);
            if (mFrienedItemBean != null) {
                mFrienedItemBean.setRightUnreadCount(this.requestNum);
                if (updateEntranceItem) {
                    iAddressHomeView.updateEntranceItem(mFrienedItemBean);
                }
            }
        });
    }


    /**
     * 生成当前用户的好友请求数存储键
     */
    private String obtainRequestNumSpKey() {
        User currentUser = TempStatus.get().getUser();
        StringBuilder keyBuilder = new StringBuilder(KEY_REQUEST_NUM);
        if (currentUser != null) {
            keyBuilder.append("_").append(currentUser.getUserId());
        }
        return keyBuilder.toString();
    }

    /**
     * 点击ListView顶部的条目时需要做的操作
     */
    private void requestClickItem(AddressItemBean addressItemBean) {
        if (addressItemBean.getSection().equals("section_entrances")) {
            if (getIView() != null) {
                String id = addressItemBean.getId();
                if (id.equals(AddressEntrancesManger.ADDRESS_ENTRANCE[0])) {
                    getIView().showNewFriendList(addressItemBean.getTitle());
                }else if (id.equals(AddressEntrancesManger.ADDRESS_ENTRANCE[1])) {
                    User user = TempStatus.get().getUser();
                    if(user != null ){
                        List<List<AddressItemBean>> corps = PersonalCardDisplayVisitor.get().visitCrops(user);
                        if(corps==null || corps.size()==0){
                            handleInView(iHomeView -> {
                                iHomeView.toCorpOperatePage();
                            });

                        }else{
                            getIView().showAddressBook(addressItemBean.getTitle());
                        }
                    }
                }else if (id.equals(AddressEntrancesManger.ADDRESS_ENTRANCE[2])) {
                    getIView().showGroupList(addressItemBean.getTitle());
                } else if(id.equals(AddressEntrancesManger.ADDRESS_ENTRANCE[3])){
                    getIView().showFriendCompany(addressItemBean.getTitle());
                } else if (id.equals(AddressEntrancesManger.ADDRESS_ENTRANCE[4])) {
                    getIView().showCompanyGroup(addressItemBean.getTitle());
                }
            }
        } else {
            if(getIView()!=null){
                getIView().showClickFriendItemPage(addressItemBean);
            }
        }
    }


    /**
     * 长按列表下方时所产生的事件
     */
    private void requestLongClickBottomSectionItem(AddressItemBean addressItemBean) {
        if (!addressItemBean.getSection().equals("section_entrances")) {
            List<AddressHomeFriendLongClikMenu> longMenus = new ArrayList<>();
            longMenus.add(AddressHomeFriendLongClikMenu.DELETE_FRIEND);
            if (getIView() != null) {
                getIView().showContactItemLongClickPopMenu(longMenus, addressItemBean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleServerRequest(ServerRequestAction requestAction) {
        String action = requestAction.getRequestAction();
        if (action != null) {
            if ("addFriend".equals(action)) {
                receiveAddFriendRequest(requestAction);
            }

            if ("removeFriend".equals(action)) {
                receiveRemoveFriendRequest(requestAction);
            }

            if ("acceptFriend".equals(action)) {
                receiveAcceptFriendRequest(requestAction);
            }

        }
    }

}
