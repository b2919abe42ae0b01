/*
 * Shows a person's profile card. It picks a presenter from the fragment arguments and asks for the
 * user's details and friend relation once the enter animation has finished. It then fills the view
 * when the presenter calls back showUserInfo, isFriend or launchChat. The send and add-friend
 * buttons depend on configuration, on the loaded user and on whether the profile is the current
 * user's own. A chat launch either opens the chat directly or returns the chat bean to the host as
 * an activity result.
 */
package com.ixlaren.memobile.fragment.personinformation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatManager;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.personinformation.PersonInformationActivity;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.fragment.address.newfriend.add.FriendApplyInputMessageFragment;
import com.ixlaren.memobile.fragment.personinformation.bean.Basic;
import com.ixlaren.memobile.fragment.personinformation.manager.PersonalCardDisplayVisitor;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.utils.PhoneNumberOperateUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.Resource;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.browser.ImageBrowser;

/**
 * @description: 个人信息页面
 */
public class PersonInformationFragment extends BaseFragment<PersonalInfoContract.IPersonalInfoPresenter> implements PersonalInfoContract.IPersonalInfoView, IItemView.onItemClick {

    public static final String USER_ID = "userId";
    public final static String USE_OA_BUSINESS_INTERFACE = "use_oa_business_interface";

    //setActivityResult 结果code
    public final static int LAUNCH_CHAT_RESULT_CODE = 1;
    /**
     * Bundle key under which launchChat returns the RecentContactsBean together with
     * LAUNCH_CHAT_RESULT_CODE.
     */
    public final static String RECENT_BEAN_KEY = "recent_bean_key";

    private String mUserId;
    private PersonInformationView mPersonInforView;
    private User mUser;

    @Override
    protected PersonalInfoContract.IPersonalInfoPresenter initPresenter() {
        // Reads the arguments without a null check, unlike initData. A missing argument defaults
        // to the ordinary PersonalInfoPresenter.
        boolean use = getArguments().getBoolean(USE_OA_BUSINESS_INTERFACE, false);
        return use ? new OAMailPersonalInfoPresenter(this) : new PersonalInfoPresenter(this);
    }

    @Override
    protected View initRootView() {
        // The view is kept in mPersonInforView for the later callbacks to use.
        return mPersonInforView = new PersonInformationView(getActivity());
    }

    @Override
    protected void initViews() {
        initTopBar();
        mPersonInforView.setSendEnabled(false);//用户信息加载完成前禁用发送
        // Hides sending messages when the configured home tabs lack "Recent", and hides adding
        // friends when the address-book menu has no "NewFriend" entry.
        if (!ConfigurationManager.get().getHomeTabs().contains("Recent")){
            mPersonInforView.setHideSendMsg();
        }
        if (!ConfigurationManager.get().getAddressBookUpMenu().containsKey("NewFriend")){
            mPersonInforView.setHideAddFriend();
        }
    }

    @Override
    protected void initListener() {
        // mUser may still be null here if no user info has arrived yet.
        mPersonInforView.setSendOnClickListener(v -> {
            getIPresenter().getUserChat(mUserId, mUser);
        });
        mPersonInforView.setAddFriendOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("userId", mUserId);
            String userName = null;
            if(mUser != null){
                userName = mUser.getName();
            }
            // Without a user name the click only logs an error and opens no friend request page.
            if(TextUtils.isEmpty(userName)){
                VLogger.e("personal info page add friend click ,user name is empty check!");
            }else {
                bundle.putString("userId", mUserId);
                bundle.putString("userName", userName);
                FragmentAssistant.get().builder().addBackStack(true)
                        .defaultAnimation()
                        .toFragment(new FriendApplyInputMessageFragment())
                        .bundle(bundle).start(getActivity());
            }

        });

        mPersonInforView.setUserIconOnClickListener(v -> {
            CommonModel model = new CommonModel();
            // Looks up the user's image through CommonModel. If none is found, a toast is shown
            // instead of the image browser.
            Resource resource = model.findResourceById(mUserId, null, true, ResourceType.UserImg);
            if (resource != null) {
                String path = resource.getFile().getAbsolutePath();
                toBrowseIconImage(path);
            }else {
                ToastUtils.showShort(getString(R.string.no_user_icon));
            }
        });
    }

    /**
     * Opens the image browser on a single image, with request code 0.
     */
    private void toBrowseIconImage(String path) {
        List<MediaBean> images = new ArrayList<>();
        MediaBean bean = new MediaBean(path);
        images.add(bean);
        ImageBrowser.Builder
                .create()
                .withImages(images)
                .withUnselected(true)
                .withAnimation(true)
                .startFromFragment(this, 0);
    }

    @Override
    protected void initData() {
        // The user id is read inside the deferred block, so no request is sent until the enter
        // animation has finished.
        doAfterEnterAnimation(()->{
            Bundle bundle = getArguments();
            if (bundle != null){
                mUserId = bundle.getString(PersonInformationFragment.USER_ID);
            }
            getIPresenter().getUserInfo(mUserId);
            getIPresenter().getRelationWithUser(mUserId);
            // When the profile is the signed-in user's own, the bottom layout is hidden.
            if ((mUserId).equals(TempStatus.get().getUserId()))  mPersonInforView.setHideBottomLayout();
        });
    }


    public void initTopBar(){
        float textSize = ResourcesUtil.getResourcesFloat(context, R.string.navigationbarbean_buttontext_textsize);
        mPersonInforView.initTopBar(getString(R.string.contact),
                getString(R.string.personal_information), textSize);
        // Only the left-first button is handled. Inside PersonInformationActivity it finishes the
        // activity; anywhere else it pops the back stack.
        mPersonInforView.initTopBarListener((containView, location) -> {
            switch (location){
                case LEFT_FIRST:
                    if (getActivity() instanceof PersonInformationActivity){
                        getActivity().finish();
                    }else {
                        mDelegate.popBackStack();
                    }
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public void isFriend(boolean isfriend) {


        // Only hides the add-friend button. A false value does not show it again.
        if(isfriend){
            mPersonInforView.setHideAddFriend();
        }
    }

    @Override
    public void showUserInfo(User user) {
        // A null user is stored as well, so the send listener always passes the latest result.
        mUser = user;
        if (mUser!=null){
            mPersonInforView.setSendEnabled(true);
        }
        if (user == null) {
            return;
        }
        // A user who cannot talk gets both buttons disabled, which overrides the enable just
        // above.
        if(!user.isTalk()){
            mPersonInforView.setAddFriendEnabled(false);
            mPersonInforView.setSendEnabled(false);
        }
        mPersonInforView.setUserIcon(user.getUserId(), user.getName());
        Basic basic = new Basic();
        basic.setName(user.getName());
        basic.setSex(user.getSex());
        basic.setSignature(user.getSignature());

        mPersonInforView.setBasic(basic);

        mPersonInforView.setCorps(PersonalCardDisplayVisitor.get().visitCrops(user));
        List<AddressItemBean> contacts = PersonalCardDisplayVisitor.get().visitContacts(user);
        // Contact rows are made read-only, and their clicks are routed to onItemClick.
        for (AddressItemBean contact : contacts) {
            contact.setItemCanEdit(false);
            contact.setOnItemListener(this);
        }

        mPersonInforView.setContact(contacts);

    }

    @Override
    public void launchChat(RecentContactsBean recentContactsBean) {
        // Inside PersonInformationActivity the chat opens at once. Otherwise the bean is returned
        // to the host under RECENT_BEAN_KEY with LAUNCH_CHAT_RESULT_CODE.
        if (getActivity() instanceof PersonInformationActivity){
            ChatManager.startChatting(getContext(), recentContactsBean);
            getActivity().finish();
        }else {
            Bundle bundle = new Bundle();
            bundle.putSerializable(RECENT_BEAN_KEY, recentContactsBean);
            mDelegate.setActivityResult(LAUNCH_CHAT_RESULT_CODE, bundle);
            mDelegate.finishActivity();
        }

    }

    @Override
    public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
        // Only the contacts with ids CONTACTS[4] and CONTACTS[5] react to a click. Both open the
        // number dialog for the row's right-hand text.
        if (bean.getId().equals(PersonalCardDisplayVisitor.CONTACTS[4])) {
            PhoneNumberOperateUtils.showSelectDialog(getActivity(), bean.getRightFirstText());
        } else if (bean.getId().equals(PersonalCardDisplayVisitor.CONTACTS[5])) {
            PhoneNumberOperateUtils.showSelectDialog(getActivity(), bean.getRightFirstText());
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if(isVisible){
            // Asks for light status-bar text each time the fragment becomes visible.
            mDelegate.setStatusBarTextLight(true);
        }
    }
}
