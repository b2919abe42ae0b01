/*
 * Hosts a member-selection fragment for starting a chat and turns the selection into a new
 * session. initData seeds the preselected list from the caller's extras or, when no extras came,
 * with the logged-in user. It then opens SelectMemberFragment in CREATE_CHAT mode. The fragment's
 * callback hands the selection to the presenter, which builds a session through its model and
 * answers with launchChatSession or showToast. launchChatSession opens the chat, returns the
 * session under result code SELECT_RESPONSE_CODE and closes the screen.
 */
package com.ixlaren.memobile.activity.address.createchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatManager;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentDelegate;
import com.ixlaren.memobile.base.BackHandlerHelper;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.address.manager.SelectMemberEntrancesManger;
import com.ixlaren.memobile.fragment.address.select.SelectMemberContract;
import com.ixlaren.memobile.fragment.address.select.SelectMemberFragment;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.utils.FragmentHelper;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateChatActivity extends BaseActivity<ICreateChatPresenter> implements ICreateChatView {

    @BindView(R.id.navigationBar)
    public NavigationBar mNBarNavigation;
    /**
     * Starts as RECEMESSAGE and is switched to INFO in initData whenever the screen was opened
     * with extras.
     */
    public CreateChatEnum mCreateChatEnum = CreateChatEnum.RECEMESSAGE;

    public static final int SELECT_RESPONSE_CODE = 1001;
    /**
     * Extra key for the preselected list; initData reads the same literal string instead of this
     * constant.
     */
    public static final String SELECT_LIST = "select_bean_list";

    @Override
    protected ICreateChatPresenter initPresenter() {
        return new CreateChatPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_common_container);
    }

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Binds mNBarNavigation, which is hidden a few lines below.
        ButterKnife.bind(this);
        List<SelectBean> selectedUserList = new ArrayList<>();
        Intent mIntent = getIntent();
        Bundle mBundle =mIntent.getExtras();
        // Any extras at all switch to INFO mode. The list is then whatever lies under
        // "select_bean_list", and it becomes null if that key is absent.
        if(mBundle!=null){
            selectedUserList = (List<SelectBean>) mBundle.getSerializable("select_bean_list");
            mCreateChatEnum = CreateChatEnum.INFO;
        }else {
            // Without extras, the logged-in user from TempStatus is the only preselected entry,
            // copied by id and name.
            User loginUser = TempStatus.get().getUser();
            SelectBean item = new SelectBean();
            item.setId(loginUser.getUserId());
            item.setTitle(loginUser.getName());
            selectedUserList.add(item);
        }


       mNBarNavigation.setVisibility(View.GONE);

        SelectMemberFragment selectMemberFragment = new SelectMemberFragment();
        Bundle bundle = new Bundle();
        String title = getString(R.string.create_chat);
        bundle.putString("title", title);
        // The cast needs a Serializable list; the ArrayList built above is one, and a list read
        // from extras was already serialized.
        bundle.putSerializable("selected_user_list", (Serializable) selectedUserList);
        bundle.putBoolean("selected_user_list_edit", false);
        bundle.putString("selectType", SelectMemberContract.SelectTypeEnum.CREATE_CHAT.toString());
        selectMemberFragment.setOnSelectCallBack(new SelectMemberContract.OnSelectCallBack() {
            @Override
            public void callBackSelectedList(List<SelectBean> departmentList, List<SelectBean> usersList, FragmentDelegate delegate) {
                // Exactly one department and no users starts that department's group session by
                // its id and title. For example, 0 users and 1 department go here, while 0 users
                // and 2 departments fall to the else branch with an empty user list.
                if(usersList.size() == 0 && departmentList.size() == 1){ //选择一个部门,发起群聊;
                    SelectBean groupBean = departmentList.get(0);
                    getIPresenter().launchGroupChatSession(groupBean.getId(), groupBean.getTitle());
                }else { //选择多个人员,发起个人群聊;
                    // Each selected user becomes an AddressItemBean with only title and id set;
                    // selected departments are dropped in this branch.
                    List<AddressItemBean> chatUserList = new ArrayList<>();
                    for(SelectBean item :usersList){
                        AddressItemBean itemBean = new AddressItemBean();
                        itemBean.setTitle(item.getTitle());
                        itemBean.setId(item.getId());
                        chatUserList.add(itemBean);
                    }
                    getIPresenter().launchChatSession(chatUserList);
                }

            }

            @Override
            public void backPress(FragmentDelegate delegate) {
                // A back press from the fragment closes the screen without setting a result.
                finishActivity();
            }
        });

        FragmentHelper.showFrag(CreateChatActivity.this, R.id.contentFlyt, selectMemberFragment, bundle);

    }

    @Override
    protected void onDestroy() {
        SelectMemberEntrancesManger.destory();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back press first goes to the fragments through BackHandlerHelper, and the screen
        // closes only when none of them consumes it.
        if (!BackHandlerHelper.handleBackPress(this)) {
            finishActivity();
        }
    }

    @Override
    public void showNavigationBar(List<NavigationBarLayoutBean> beans) {
        for (NavigationBarLayoutBean bean : beans) {
            if (bean.isCenterLayout()) {
                mNBarNavigation.addCenterContent(bean.getStyle(), bean.getBean());
            } else {
                mNBarNavigation.setContent(bean.getLocation(), bean.getStyle(), bean.getBean());
            }
        }
    }

    @Override
    public void launchChatSession(RecentContactsBean recentContactsBean) {
        ChatManager.startChatting(getActivity(), recentContactsBean);
        Intent newResultIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("key_createSession", recentContactsBean);
        newResultIntent.putExtras(mBundle);
        setResult(SELECT_RESPONSE_CODE, newResultIntent);
        finishActivity();
        FragmentHelper.cleanAllFragment(this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
}
