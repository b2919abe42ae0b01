/*
 * Group-creation screen: the user picks members, and a confirm tap launches a chat with them.
 * initRootView builds the GroupCreateView and initPresenter builds the presenter. initListener
 * sends every member-item click to listener() and handles the navigation bar. The add item opens
 * SelectMemberFragment with the current members plus the login user preselected and not editable.
 * Its callback rebuilds the member list without the login user. On confirm, the login user is put
 * at the front of the list and handed to the presenter. The presenter answers through
 * launchChatSession or showToast.
 */
package com.ixlaren.memobile.fragment.address.group.create;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatManager;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentDelegate;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.base.interfaces.IFragmentBackHandler;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.SessionUpdateEvent;
import com.ixlaren.memobile.event.UpdateHomeTabPositionEvent;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.address.group.view.GroupCreateView;
import com.ixlaren.memobile.fragment.address.select.SelectMemberContract;
import com.ixlaren.memobile.fragment.address.select.SelectMemberFragment;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.horizontalrecycleview.MemberViewTypeEnum;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupCreateFragment extends TouchNotPassFragment<IGroupCreatePresenter> implements IFragmentBackHandler, IGroupCreateView {

    /**
     * Created in initRootView; every later view step reads and writes members through it.
     */
    GroupCreateView mGroupCreateView;
    /**
     * Kept in a field so that members built in the selection callback get the same handler, and
     * their taps also reach listener().
     */
    IItemView.onItemClick mOnItemListener;
    /**
     * Toggled by the delete item; taps on member items remove the member only while this is true.
     */
    boolean isCanDeletItem = false;//成员视图是否可以被删除

    @Override
    protected View initRootView() {
        mGroupCreateView = new GroupCreateView(getActivity());
        return mGroupCreateView;
    }

    @Override
    protected IGroupCreatePresenter initPresenter() {
        return new GroupCreatePresenter(this);
    }


    @Override
    protected void initViews() {
        TopBarBuilder.buildLeftArrowText(mGroupCreateView.getNBarNavigation(), getContext(), getContext().getString(R.string.address));
        TopBarBuilder.buildCenterTextTitleById(mGroupCreateView.getNBarNavigation(), getContext(), R.string.group);
        // The right-first slot is the confirm button that the navigation listener below reacts to.
        TopBarBuilder.buildOnlyTextById(mGroupCreateView.getNBarNavigation(), getContext(), NavigationBar.Location.RIGHT_FIRST, R.string.create_group);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The click type is ignored; listener() decides what to do from the bean's view type
        // alone.
        mOnItemListener = new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                listener(bean);
            }
        };
        mGroupCreateView.setOnItemViewClickback(mOnItemListener);
        mGroupCreateView.getNBarNavigation().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    // Left-first is the back arrow: it pops this fragment and closes the keyboard.
                    mDelegate.popBackStack();
                    KeyBoardUtils.closeKeybord(getActivity());
                } else if (location == NavigationBar.Location.RIGHT_FIRST) {//确定
                    // If nothing is selected, only a toast is shown and the presenter is not
                    // called.
                    List<AddressItemBean> dataList = mGroupCreateView.getSelectMemberList();
                    if (dataList.size() == 0) {
                        ToastUtils.showShort(getString(R.string.please_select_data_first));
                    } else {
                        KeyBoardUtils.closeKeybord(getActivity());
                        String groupName = mGroupCreateView.getGroupName();
                        AddressItemBean item = getLoginUserBean();
                        // The creator is inserted at index 0 so the model counts them among the
                        // users. With one picked member the list has two entries, which the model
                        // turns into a one-to-one chat instead of a group.
                        dataList.add(0, item);
                        getIPresenter().launchChatSession(groupName, dataList);
                    }
                }
            }
        });
        // Fills the header info from the cached login user.
        mGroupCreateView.initInfo(TempStatus.get().getUser());
    }

    /**
     * 成员项点击处理
     */
    public void listener(AddressItemBean bean) {
        // The bean's view type selects the branch: the add item opens the selector, the delete
        // item toggles delete mode, and a normal member item may be removed.
        int type = bean.getViewType();
        if (type == MemberViewTypeEnum.GROUP_ITEM_ADD.value()) {
            Bundle bundle = new Bundle();
            bundle.putString("selectType", SelectMemberContract.SelectTypeEnum.GET_USER.toString());//只能选择人
            // Every current member becomes a SelectBean holding only title and id, so the selector
            // shows them as already chosen.
            List<AddressItemBean> selectedUserList = mGroupCreateView.getSelectMemberList();
            AddressItemBean item = getLoginUserBean();

            List<SelectBean> mSelectBeanList = new ArrayList<>();

            for (AddressItemBean itemBean : selectedUserList) {
                SelectBean selectBean = new SelectBean();
                selectBean.setTitle(itemBean.getTitle());
                selectBean.setId(itemBean.getId());

                mSelectBeanList.add(selectBean);
            }

            //把自己也加入已选列表
            SelectBean loginSelectBean = new SelectBean();
            loginSelectBean.setId(item.getId());
            loginSelectBean.setTitle(item.getTitle());
            mSelectBeanList.add(loginSelectBean);

            // The cast holds because the list is an ArrayList, which is Serializable.
            bundle.putSerializable("selected_user_list", (Serializable) mSelectBeanList);
            bundle.putBoolean("selected_user_list_edit", false);//不允许编辑

            SelectMemberFragment memberFragment = new SelectMemberFragment();

            memberFragment.setOnSelectCallBack(new SelectMemberContract.OnSelectCallBack() {
                @Override
                public void callBackSelectedList(List<SelectBean> departmentList, List<SelectBean> usersList, FragmentDelegate delegate) {
                    // Builds a fresh member list from the returned users only; departmentList is
                    // ignored, since the selector was opened in the user-only mode.
                    List<AddressItemBean> mSelectedMemberList = new ArrayList<>();
                    for (int i = 0; i < usersList.size(); i++) {
                        SelectBean selectBean = usersList.get(i);
                        // Skips the login user so they never show as a removable member; they are
                        // added again only at confirm time.
                        if (selectBean.getId().equals(TempStatus.get().getUserId())) {
                            continue;
                        }
                        AddressItemBean itemBean = new AddressItemBean();
                        itemBean.setId(selectBean.getId());
                        itemBean.setTitle(selectBean.getTitle());
                        // Each rebuilt entry is a normal GROUP_ITEM whose head image comes from
                        // the selected id and title.
                        itemBean.setViewType(MemberViewTypeEnum.GROUP_ITEM.value());
                        itemBean.getHeadImgeSettings().setHeadImgUserId(selectBean.getId());
                        itemBean.getHeadImgeSettings().setHeadImgUserName(selectBean.getTitle());
                        itemBean.setOnItemListener(mOnItemListener);
                        mSelectedMemberList.add(itemBean);
                    }
                    // Pops the selector through this fragment's own delegate rather than the
                    // delegate passed to the callback.
                    mGroupCreateView.initMemberList(mSelectedMemberList);
                    mDelegate.popBackStack();
                }

                @Override
                public void backPress(FragmentDelegate delegate) {
                    delegate.popBackStack();
                }
            });
            // Closes the keyboard before pushing the selector onto the back stack with the default
            // animation.
            KeyBoardUtils.closeKeybord(getActivity());
            FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(memberFragment).bundle(bundle).start(getActivity());
        } else if (type == MemberViewTypeEnum.GROUP_ITEM_DELETE.value()) {
            // Flips delete mode and tells the view, so the same item both enters and leaves the
            // mode.
            isCanDeletItem = isCanDeletItem ? false : true;
            mGroupCreateView.changeCanDelete(isCanDeletItem);
        } else if (type == MemberViewTypeEnum.GROUP_ITEM.value()) {
            if (isCanDeletItem) {
                // Outside delete mode a tap on a member does nothing.
                mGroupCreateView.removeItem(bean.getId());
            }
        }
    }

    /**
     * Builds a bean holding only the login user's id and name, with no view type set; the user
     * from TempStatus is used without a null check.
     */
    public AddressItemBean getLoginUserBean() {
        User loginUser = TempStatus.get().getUser();
        AddressItemBean item = new AddressItemBean();
        item.setId(loginUser.getUserId());
        item.setTitle(loginUser.getName());
        return item;
    }

    @Override
    public boolean onBackPressed() {
        // Only closes the keyboard and returns false.
        KeyBoardUtils.closeKeybord(getActivity());
        return false;
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }


    @Override
    public void showNavigationBar(List<NavigationBarLayoutBean> beans) {

    }

    @Override
    public void launchChatSession(RecentContactsBean recentContactsBean) {
        // Opening the chat, posting SessionUpdateEvent and posting UpdateHomeTabPositionEvent with
        // position 0 all run inside the action passed to finishWithPendingAction, using the
        // context it supplies.
        mDelegate.finishWithPendingAction(contex -> {
            ChatManager.startChatting(contex, recentContactsBean);
            EventManager.postEvent(new SessionUpdateEvent(recentContactsBean), false);
            EventManager.postEvent(new UpdateHomeTabPositionEvent(0), false);
        });
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

}
