/*
 * Shows a group chat's settings screen and carries out the navigation and dialogs requested
 * through the IChatGroupSettingsView methods. initData reads the conversation bean from the
 * intent, builds the title bar and asks the presenter for the settings list, which returns through
 * updateListView and changeItemView. Confirmed user choices go back to the presenter: exitGroup,
 * disolveGroup, clearChatHistory, deleteMember, addGroupMember and modGroup. mBean and
 * mTempDelegate are the shared state. mBean must be set by initData before showMemberList,
 * showWanderHistory or showQueryHistory run. mTempDelegate carries the member picker's delegate
 * from its selection callback to addMemberListSucess.
 */
package com.ixlaren.memobile.activity.address.settings.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.settings.group.view.GroupSettingRecycleView;
import com.ixlaren.memobile.activity.chat.ChatManager;
import com.ixlaren.memobile.activity.chatsettingimage.ChatSettingImageActivity;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentDelegate;
import com.ixlaren.memobile.activity.search.SearchActivity;
import com.ixlaren.memobile.base.BackHandlerHelper;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.address.group.memberlist.GroupMemberListFragment;
import com.ixlaren.memobile.fragment.address.group.memberlist.IGroupMember;
import com.ixlaren.memobile.fragment.address.group.memberlist.MemberClickToEnum;
import com.ixlaren.memobile.fragment.address.group.setting.setadmin.GroupSetAdminFragment;
import com.ixlaren.memobile.fragment.address.select.SelectMemberContract;
import com.ixlaren.memobile.fragment.address.select.SelectMemberFragment;
import com.ixlaren.memobile.fragment.groupfileshare.GroupFileShareFragment;
import com.ixlaren.memobile.fragment.modgroup.ModGroupFragment;
import com.ixlaren.memobile.fragment.personinformation.PersonInformationFragment;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.memobile.view.dialog.BottomMenuDialog;
import com.ixlaren.memobile.view.dialog.MultiSelectButtonItemView;
import com.ixlaren.memobile.view.dialog.MyDialog;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatGroupSettingsActivity extends BaseActivity<IChatGroupSettingsPresenter> implements IChatGroupSettingsView {

    @BindView(value = R.id.navigationBar)
    public NavigationBar mNBarNavigation;

    @BindView(value = R.id.mBottomLayout)
    public LinearLayout mBottomLayout;

    @BindView(value = R.id.exitGourpBtn)
    public ColorBackgroundButton mExitGourpBtn;

    @BindView(value = R.id.disolveGroupBtn)
    public ColorBackgroundButton mDisolveGroupBtn;

    /**
     * The settings list. updateListView either clears and refills it or passes a new section to
     * it, and changeItemView updates single rows.
     */
    @BindView(value = R.id.recycleView)
    public GroupSettingRecycleView mRecycleView;

    /**
     * The conversation passed in under "intent_itembean". It is null if the extra is missing, and
     * showMemberList dereferences it without a check.
     */
    private RecentContactsBean mBean;

    /**
     * Used as the result code in finishGroup, and also as both the request code and the result
     * code that onActivityResult checks.
     */
    private static final int FINISH_CHAT_CODE = 1001;

    /**
     * Shared by both member-list launches. Its results are handled only when the result code is
     * FragmentAssistant.RESULT_CODE.
     */
    private static final int SHOW_MEMBER_LIST_REQUEST_CODE = 1002;

    /**
     * Delegate of the member picker, stored when members are chosen. addMemberListSucess pops it
     * and resets the field to null.
     */
    private FragmentDelegate mTempDelegate;

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Override
    protected IChatGroupSettingsPresenter initPresenter() {
        return new ChatGroupSettingsPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_chatgroup_settings);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        // Both buttons open a confirmation dialog first; the presenter is only called from the
        // dialog's OK button.
        mExitGourpBtn.setOnClickListener (v -> showNormelMemberExitDialog());
        mDisolveGroupBtn.setOnClickListener (v -> showDisolutionDialog());
        // Only the left-first button acts, and it finishes without setting a result.
        mNBarNavigation.setNavigationBarListener((containView, location) -> {
            if(location == NavigationBar.Location.LEFT_FIRST) {
                finishActivity();
            }
        });

    }

    @Override
    protected void initData() {
        // The cast yields null when the extra is absent.
        mBean = (RecentContactsBean) getIntent().getSerializableExtra("intent_itembean");
        TopBarBuilder.buildLeftArrowText(mNBarNavigation, getActivity(), getActivity().getString(R.string.back));
        TopBarBuilder.buildCenterTextTitleById(mNBarNavigation, getActivity(), R.string.group_setting);
        // Starts loading the settings. The presenter answers through updateListView and
        // changeItemView.
        getIPresenter().getSettingList(mBean);


    }

    @Override
    public void updateListView(Section section, boolean isClean) {
        // With isClean true, the list is emptied first so the section replaces the old content.
        // With false, the section is handed over on top of the existing rows.
        if(isClean) {
            mRecycleView.clean();
        }
        mRecycleView.updateSection(section);
    }

    @Override
    public void changeItemView(AddressItemBean addressItemBean) {
        mRecycleView.updateItem(addressItemBean);
    }

    @Override
    public void finishGroup() {
        // The caller receives FINISH_CHAT_CODE as the result code, together with an empty but
        // non-null intent.
        Intent newResultIntent = new Intent();
        setResult(FINISH_CHAT_CODE, newResultIntent); //记得更新该常量
        finishActivity();
    }

    @Override
    public void addMemberListSucess() {
        // Pops the picker only if its selection callback stored a delegate. Resetting the field
        // stops a later call from popping a second time.
        if(mTempDelegate != null) {
            mTempDelegate.popBackStack();
            mTempDelegate = null;
        }
    }

    @Override
    public void showClearChatDialog() {
        // A one-item bottom menu hosted inside a MyDialog.
        BottomMenuDialog parentView = new BottomMenuDialog(ChatGroupSettingsActivity.this);
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.clean_chat_recorder));
        MyDialog dialog = new MyDialog(this, true, true);
        parentView.addSelectItem(items, v -> {
            // The tapped item is matched by comparing its tag with the same string resource used
            // for its label. Any other tap only dismisses the dialog.
            if(v.getTag().equals(getString(R.string.clean_chat_recorder))) {
                getIPresenter().clearChatHistory();
            }
            dialog.dismiss();
        });
        dialog.setBodyView(parentView);
        dialog.showListDialog();
    }

    @Override
    public void toGroupMembers(String chatId, String chatName) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(GroupMemberListFragment.IS_SYSTEM_GROUP, true);
        bundle.putString(GroupMemberListFragment.GROUP_ID, chatId);
        bundle.putString(GroupMemberListFragment.GROUP_NAME, chatName);
        bundle.putInt("intent_type", MemberClickToEnum.INFO.value());
        GroupMemberListFragment selectMemberFragment = new GroupMemberListFragment();
        // Started for a result with SHOW_MEMBER_LIST_REQUEST_CODE, so results from fragments
        // pushed from the list reach onActivityResult.
        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(selectMemberFragment)
                .bundle(bundle)
                .startForActivityResult(this, SHOW_MEMBER_LIST_REQUEST_CODE);
    }

    @Override
    public void ToastClearHistorySuccessMessage(String msg) {
        // A null message falls back to the default success text.
        if(msg == null) {
            ToastUtils.showShort(getString(R.string.clean_chat_recorder_success));
        } else {
            ToastUtils.showShort(msg);
        }

    }


    @Override
    public void browseImages(String groupId) {
        ChatSettingImageActivity.toSelf(this, groupId);
    }

    /**
     * On OK, the presenter is asked to dissolve the group before the dialog is dismissed. Cancel
     * only dismisses.
     */
    private void showDisolutionDialog() {
        MyDialog mCustomDialog = new MyDialog(ChatGroupSettingsActivity.this, true, true);
        mCustomDialog.setTitle(getResources().getString(R.string.notice));
        mCustomDialog.setBodyText(getString(R.string.is_disolution_group));
        mCustomDialog.setOKVisible(View.VISIBLE);
        mCustomDialog.setCancelVisible(View.VISIBLE);
        mCustomDialog.setTitleLineVisible(View.GONE);
        mCustomDialog.setOKListener(view -> {
            getIPresenter().disolveGroup();
            mCustomDialog.dismiss();
        });
        mCustomDialog.setCancelListener(view -> mCustomDialog.dismiss());
        mCustomDialog.show();
    }


    /**
     * Same dialog layout as the dissolve dialog, but OK calls exitGroup.
     */
    private void showNormelMemberExitDialog() {
        MyDialog mCustomDialog = new MyDialog(ChatGroupSettingsActivity.this, true, true);
        mCustomDialog.setTitle(getResources().getString(R.string.notice));
        mCustomDialog.setBodyText(getString(R.string.is_exit_group));
        mCustomDialog.setOKVisible(View.VISIBLE);
        mCustomDialog.setCancelVisible(View.VISIBLE);
        mCustomDialog.setTitleLineVisible(View.GONE);
        mCustomDialog.setOKListener(view -> {
            getIPresenter().exitGroup();
            mCustomDialog.dismiss();
        });
        mCustomDialog.setCancelListener(view -> mCustomDialog.dismiss());
        mCustomDialog.show();
    }

    private void showCreateExitDialog() {
        MyDialog mTransferDialog = new MyDialog(ChatGroupSettingsActivity.this, true, true);
        MultiSelectButtonItemView parentView = new MultiSelectButtonItemView(ChatGroupSettingsActivity.this);
        parentView.setTitle(getResources().getString(R.string.notice));
        parentView.setLeftButtonText(getResources().getString(R.string.dissolution_imediately));
        parentView.setRightButtonText(getResources().getString(R.string.manger_transfer));
        parentView.setContent(getResources().getString(R.string.group_exit_notice));
        parentView.setOnCallBack((Object... args) -> {
            mTransferDialog.dismiss();
            String type = (String)args[0];
            if(type.equals(getResources().getString(R.string.cancel))) {
                ToastUtils.showShort("cancel");
            } else if(type.equals(getResources().getString(R.string.confirm))) {
                ToastUtils.showShort("confirm");
            }
        });
        mTransferDialog.setBodyView(parentView);
        mTransferDialog.setTitleVisible(View.GONE);
        mTransferDialog.setOKVisible(View.GONE);
        mTransferDialog.setCancelVisible(View.GONE);
        mTransferDialog.setLineVisible(View.GONE);
        mTransferDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showBrowseImagesError() {
        ToastUtils.showShort(getString(R.string.none_images_show));
    }

    @Override
    public void toModGroup(String OnClickId, boolean isAdmin, AddressItemBean mGroupNameItem) {
        ModGroupFragment fragment = new ModGroupFragment();
        fragment.toSelf(this, fragment, OnClickId, mGroupNameItem.getTitle(), mGroupNameItem.getRightFirstText(), isAdmin, R.id.contentFlyt);
        fragment.setOnContentCallBackListener(content -> getIPresenter().modGroup(OnClickId, content));
    }

    @Override
    public void toShareFile(String chatId, String chatName) {
        GroupFileShareFragment fragment = new GroupFileShareFragment();
        fragment.toSelf(this,R.id.contentFlyt,chatId,chatName);
    }

    @Override
    public void addGroupMember(List<SelectBean> mSelectBeanList) {
        Bundle bundle = new Bundle();
        SelectMemberFragment memberFragment = new SelectMemberFragment();
        bundle.putBoolean("isShowCustomServers", false); //是否显示客服
        bundle.putString("selectType", SelectMemberContract.SelectTypeEnum.GET_USER.toString());
        bundle.putSerializable("selected_user_list", (Serializable) mSelectBeanList); //不允许被选中的条目
        bundle.putBoolean("selected_user_list_edit", false);
        bundle.putBoolean(SelectMemberFragment.IS_STATUS_BAR_FITSYSTEM, false);

        memberFragment.setOnSelectCallBack(new SelectMemberContract.OnSelectCallBack() {
            // The delegate is stored before the presenter call so that addMemberListSucess can pop
            // the picker once the add succeeds. The department list is ignored.
            @Override
            public void callBackSelectedList(List<SelectBean> departmentList, List<SelectBean> usersList, FragmentDelegate delegate) {
                mTempDelegate = delegate;
                getIPresenter().addGroupMember(usersList);
            }
            @Override
            public void backPress(FragmentDelegate delegate) {
                delegate.popBackStack();
            }
        });
        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(memberFragment)
                .bundle(bundle)
                .start(this);
    }

    @Override
    public void setGroupAdmin() {
        GroupSetAdminFragment setAdminFragment = new GroupSetAdminFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("id", getIPresenter().getGroup().getGroupId());
        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(setAdminFragment)
                .bundle(mBundle)
                .start(this);
    }

    @Override
    public void setDisolveGroupBtnVisable(boolean isVisable) {
        if(isVisable) {
            mDisolveGroupBtn.setVisibility(View.VISIBLE);
        } else {
            mDisolveGroupBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBottomLayoutVisable(boolean isVisable) {
        if(isVisable) {
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMemberList() {
        GroupMemberListFragment selectMemberFragment = new GroupMemberListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(GroupMemberListFragment.IS_SYSTEM_GROUP, mBean.isSystemGroup());
        bundle.putString(GroupMemberListFragment.GROUP_ID, mBean.getChatId());
        bundle.putString(GroupMemberListFragment.GROUP_NAME, mBean.getChatName());
        bundle.putInt("intent_type", MemberClickToEnum.INFO.value());
        bundle.putBoolean(GroupMemberListFragment.IS_STATUS_BAR_FITSYSTEM, false);
        selectMemberFragment.setOnSelectCallBack(new IGroupMember.ISelectedCallback() {
            @Override
            public void onItemSelect(IGroupMember.IController controller, AddressItemBean itemBean) {
               //这里处理多选模式下，删除被选中的条目
                getIPresenter().deleteMember(itemBean.getId());
            }

            @Override
            public void backPress() {

            }
        });
        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(selectMemberFragment)
                .bundle(bundle)
                .startForActivityResult(this, SHOW_MEMBER_LIST_REQUEST_CODE);
    }

    @Override
    public void showWanderHistory() {
        ChatManager.startRoaming(this, mBean);
    }


    @Override
    public void showQueryHistory() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("recentcontacts_bean", mBean);
        startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public void onBackPressed() {
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both codes equal to FINISH_CHAT_CODE and non-null data. For example, a screen
        // started with request code 1001 that returns 1001 with an intent also finishes this one,
        // while a null intent is ignored.
        if(requestCode == FINISH_CHAT_CODE && resultCode == FINISH_CHAT_CODE){
            if(data != null) {
                finishActivity();
            }

        } else if(requestCode == SHOW_MEMBER_LIST_REQUEST_CODE && resultCode == FragmentAssistant.RESULT_CODE) {
            // Only FragmentAssistant.RESULT_CODE is unpacked as per-fragment result bundles.
            handleFragmentAssistantResult(data);
        }
    }
    /**
     * Reads the per-fragment result bundles. Only a PersonInformationFragment entry carrying
     * LAUNCH_CHAT_RESULT_CODE is acted on: it opens a chat with the bean stored under
     * "recent_bean_key". All other entries and codes are skipped.
     */
    private void handleFragmentAssistantResult(Intent data) {
        Map<Class<? extends Fragment>, Bundle> fragmentBundleMap = FragmentAssistant.obtainFragmentBundleMap(data);
        Set<Map.Entry<Class<? extends Fragment>, Bundle>> entrySet = fragmentBundleMap.entrySet();
        for (Map.Entry<Class<? extends Fragment>, Bundle> entry : entrySet) {
            // Compares by Class identity, so subclasses of PersonInformationFragment do not match.
            if (entry.getKey() == PersonInformationFragment.class) {
                Bundle fragmentResultBundle = entry.getValue();
                int fragmentResultCode = FragmentAssistant.obtainFragmentResultCode(fragmentResultBundle);
                switch (fragmentResultCode) {
                    case PersonInformationFragment.LAUNCH_CHAT_RESULT_CODE:
                        RecentContactsBean bean = (RecentContactsBean)fragmentResultBundle
                                .getSerializable("recent_bean_key");
                        ChatManager.startChatting(this, bean);
                        break;
                }
            }
        }
    }
}
