/*
 * Settings screen for a conversation with a single contact. initData reads a RecentContactsBean
 * from the intent, builds the top bar, and asks the presenter for the settings list. The presenter
 * then drives the screen through the IChatMemberSettingsView callbacks: refreshing rows, showing
 * the clear-history dialog and toasts, and opening the image browser, roaming history, search, the
 * contact's profile or a new chat. The new chat is started for a result, and a matching result
 * closes this screen.
 */
package com.ixlaren.memobile.activity.address.settings.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.createchat.CreateChatActivity;
import com.ixlaren.memobile.activity.address.settings.group.view.GroupSettingRecycleView;
import com.ixlaren.memobile.activity.chat.ChatManager;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.search.SearchActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.personinformation.PersonInformationFragment;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.dialog.BottomMenuDialog;
import com.ixlaren.memobile.view.dialog.MyDialog;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.MediaBean;

/**
 * 联系人消息列表设置界面
 */

public class ChatMemberSettingsActivity extends BaseActivity<IChatMemberSettingsPresenter>
        implements IChatMemberSettingsView {

    @BindView(R.id.navigationBar)
    public NavigationBar mNBarNavigation;

    @BindView(R.id.recycleView)
    public GroupSettingRecycleView mRecycleView;

    /**
     * Set in initData from the "intent_itembean" extra. The navigation methods below dereference
     * it, so they assume initData ran and the extra was present.
     */
    private RecentContactsBean mRecentContactsBean;

    /**
     * Serves as both the request code and the result code that onActivityResult waits for.
     */
    private static final int START_CHAT_CODE = 1001;

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Override
    protected IChatMemberSettingsPresenter initPresenter() {
        return new ChatMemberSettingsPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_chatmember_settings);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
        mNBarNavigation.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(final ViewGroup containView, NavigationBar.Location location) {
                // Only the first left slot reacts, which is the back arrow built in initData; taps
                // on other locations are ignored.
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    finishActivity();
                }
            }
        });
    }


    @Override
    protected void initData() {

        //头部设置
        mRecentContactsBean = (RecentContactsBean) getIntent().getSerializableExtra("intent_itembean");
        // Builds the back arrow that the LEFT_FIRST handler in initListener responds to.
        TopBarBuilder.buildLeftArrowText(mNBarNavigation, getActivity(), getActivity().getString(R.string.back));
        TopBarBuilder.buildCenterTextTitleById(mNBarNavigation, getActivity(), R.string.chat_setting);

        //设置查询,界面渲染
        getIPresenter().getSettingList(mRecentContactsBean);
    }

    /**
     * Only delegates to the base class; nothing extra is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 更新列表
     *
     * @param section    更新的数据集
     * @param isCleanAll 是否全部重写更新
     */
    @Override
    public void updateListView(Section section, boolean isCleanAll) {
        // isCleanAll is not used: the section goes to updateSection whatever the flag is.
        mRecycleView.updateSection(section);
    }

    /**
     * 改变某一项的数据
     */
    @Override
    public void changeItemView(AddressItemBean itemBean) {
        // Updates one row in place from the changed bean instead of sending the whole section
        // again.
        mRecycleView.updateItem(itemBean);
    }

    /**
     * 显示清空聊天记录对话框
     */
    @Override
    public void showClearChatDialog() {
        // The bottom menu has a single entry. Its click handler compares the clicked view's tag
        // with the clean-history string before asking the presenter to clear.
        BottomMenuDialog parentView = new BottomMenuDialog(this);
        ArrayList<String> items = new ArrayList<String>();
        items.add(getString(R.string.clean_chat_recorder));
        final MyDialog dialog = new MyDialog(this, true, true);
        parentView.addSelectItem(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().equals(getString(R.string.clean_chat_recorder))) {
                    getIPresenter().clearChatHistory();
                }
                // Dismisses after any item click, whether or not it matched the clear entry.
                dialog.dismiss();
            }
        });

        dialog.setBodyView(parentView);
        dialog.showListDialog();
    }

    /**
     * 清空聊天记录成功后，显示成功的信息；
     */
    @Override
    public void ToastClearHistorySuccessMessage(String msgText) {
        // A null message falls back to the default success string; any other text, even an empty
        // one, is shown as is.
        if (msgText == null) {
            ToastUtils.showShort(getString(R.string.clean_chat_recorder_success));
        } else {
            ToastUtils.showShort(msgText);
        }
    }

    @Override
    public void browseImages(ArrayList<MediaBean> images) {
        // Opens the image browser on the given list with empty preview, load and cancel hooks and
        // shouldLoadOutSide returning false, then starts it from this activity.
        me.nereo.multi_image_selector.MultiImageSelector.create().images(images, new me.nereo.multi_image_selector.browser.ImageBrowser.ImageControl() {
            @Override
            public void preImageBrowse(ViewPager viewPager, List<MediaBean> images, int index) {

            }

            @Override
            public boolean shouldLoadOutSide(MediaBean media) {
                return false;
            }

            @Override
            public void loadImage(MediaBean media, me.nereo.multi_image_selector.view.PreviewItemView view) {

            }

            @Override
            public void cancelImageLoad(MediaBean image, me.nereo.multi_image_selector.view.PreviewItemView view) {

            }
        }, null).start(this, 0);
    }

    @Override
    public void showBrowseImagesError() {
        // Shown when there are no images to browse.
        ToastUtils.showShort(getString(R.string.none_images_show));
    }

    @Override
    public void selectMemeberToChat() {
        // Preloads the create-chat screen with two selections: the contact (chatId and chatName)
        // and the logged-in user from TempStatus. It then waits for START_CHAT_CODE.
        Intent mIntent = new Intent(this, CreateChatActivity.class);
        Bundle mBundle = new Bundle();
        List<SelectBean> selectBeanList = new ArrayList<>();
        SelectBean chatSelectBean = new SelectBean();
        chatSelectBean.setTitle(mRecentContactsBean.getChatName());
        chatSelectBean.setId(mRecentContactsBean.getChatId());
        selectBeanList.add(chatSelectBean);

        SelectBean loginUserBean = new SelectBean();
        loginUserBean.setId(TempStatus.get().getUserId());
        loginUserBean.setTitle(TempStatus.get().getUserName());
        selectBeanList.add(loginUserBean);
        // The cast is needed because putSerializable takes a Serializable; the ArrayList built
        // above is one.
        mBundle.putSerializable("select_bean_list", (Serializable) selectBeanList);
        mIntent.putExtras(mBundle);
        startActivityForResult(mIntent, START_CHAT_CODE);
    }

    @Override
    public void showWanderHistory() {
        // Passes the whole conversation bean to ChatManager to open the roaming history.
        ChatManager.startRoaming(this, mRecentContactsBean);
    }

    @Override
    public void showQueryHistory() {
        Intent intent = new Intent(this, SearchActivity.class);
        // The search screen reads the bean under "recentcontacts_bean", a different key from the
        // "intent_itembean" this screen reads.
        intent.putExtra("recentcontacts_bean", mRecentContactsBean);
        startActivity(intent);
    }

    @Override
    public void showUserInfo() {
        Bundle bundle = new Bundle();
        // The conversation's chatId is passed as the "userId" for the profile fragment, which is
        // pushed onto the back stack with the default animation.
        bundle.putString("userId", mRecentContactsBean.getChatId());
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(new PersonInformationFragment()).bundle(bundle).start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the create-chat screen returns code 1001 as its result with non-null
        // data; cancelled or other results leave this screen open.
        if (requestCode == START_CHAT_CODE && resultCode == START_CHAT_CODE && data != null) {
            finishActivity();
        }
    }
}
