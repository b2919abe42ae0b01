/*
 * Builds the user's "mine" tab: a profile card section from cached user data, then settings and
 * other entrance sections once the presenter reports whether a newer app version exists. initViews
 * draws the top bar and the profile card, and initData asks the presenter for the version check.
 * That answer arrives in isShowVersionUpdate, which badges the tab and calls initItems. Row clicks
 * land in onItemClick, which opens the matching screen or asks the presenter for a chat that comes
 * back through launchChat. A tab bar touch listener registered on the host activity posts a
 * delayed message to the handler, which may open gesture verification; onDestroy removes both.
 */
package com.ixlaren.memobile.fragment.mysettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatManager;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.getstureverify.GestureVerifyActivity;
import com.ixlaren.memobile.activity.home.HomeContract;
import com.ixlaren.memobile.activity.home.manager.HomeTabManager;
import com.ixlaren.memobile.activity.personinformation.PersonInformationActivity;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.contactus.ContactUsFragment;
import com.ixlaren.memobile.fragment.editinfo.EditInfoFragment;
import com.ixlaren.memobile.fragment.mysettings.bean.InfoCardBean;
import com.ixlaren.memobile.fragment.mysettings.manager.MySettingsEntranceManager;
import com.ixlaren.memobile.fragment.mysettings.view.MySettingContentView;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.fragment.setting.SettingFragment;
import com.ixlaren.memobile.image.TopBarBackgroundDrawable;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.bottomnavigationbar.TabBar;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;
import com.ixlaren.mmbusinesslogiclayer.bean.GestureBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host activity must implement HomeContract.IHomeView, because initListener, lazyInitData,
 * isShowVersionUpdate and onDestroy cast getActivity() to it.
 */
public class MySettingsFragment extends TouchNotPassFragment<MySettingsContract.IMySettingsPresenter> implements MySettingsContract.IMySettingsView, IItemView.onItemClick {

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;

    @BindView(R.id.contentView)
    MySettingContentView contentView;

    /**
     * Kept in a field so that onDestroy can unregister the same instance that initListener added
     * to the host activity.
     */
    private TabBar.OnTabBarTouchListener mListener;

    @Override
    protected MySettingsPresenter initPresenter() {
        // The presenter registers itself with the event bus in its constructor, so creating it
        // here also starts version event delivery.
        return new MySettingsPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_myself);
    }

    @Override
    protected void initViews() {
        initTopbar();
        initSettingData();
    }

    @Override
    protected void initListener() {
        // Receives touches on the home tab bar; only events whose view is a TabBar are considered.
        mListener = new TabBar.OnTabBarTouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                if (v instanceof TabBar){
                    // the reference point stays 0, so only a release above the tab bar counts as an up slide
                    float pressY = 0F;
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        event.getY();
                    }else if(event.getAction() == MotionEvent.ACTION_UP){
                        float releaseY = event.getY();
                        if(releaseY < pressY){
                            // The delay goes through the handler so upSlide runs 500 ms later on
                            // the handler's looper; onDestroy removes any message still pending.
                            handler.sendEmptyMessageDelayed(UPSLIDE,500);
                        }
                    }
                }
            }
        };
        ((HomeContract.IHomeView)getActivity()).addOnTabBarTouchListener(mListener);
    }

    @Override
    protected void initData() {
        // The result comes back through isShowVersionUpdate, which is also where the entrance rows
        // are first built.
        getIPresenter().checkAppIsNewest();
    }

    @Override
    protected void lazyInitData() {
        ((HomeContract.IHomeView) getActivity()).showNewMsgNumberBadge(HomeTabManager.TabSpec.Mine, -1);
    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {
    }

    private void initSettingData() {
        User user = TempStatus.get().getUser();
        List<User.Entrance> entranceList = TempStatus.get().getOwnCorps();
        // Reverses the returned list in place, so index 0 below is the last entrance in the
        // original order: for example, [A, B, C] becomes [C, B, A] and C is shown.
        Collections.reverse(entranceList);
        String postionString = "";
        String entranceString = "";
        String emailString = user.getEmail();
        // The "not set" placeholders are applied only when at least one entrance exists; with
        // none, company and position stay empty strings.
        if (entranceList.size() > 0) {
            User.Entrance entrance = entranceList.get(0);
            entranceString = entrance.personalPriorName();
            List<User.Position> positionList = user.getPosition();
            // Takes the first position whose corp id matches the chosen entrance; if none matches,
            // the position stays empty and gets the placeholder below.
            for (User.Position postion : positionList) {
                if (postion.getCorpId().equals(entrance.getCorpId())) {
                    postionString = postion.getPosition();
                    break;
                }
            }

            if(StringUtils.isEmpty(entranceString)){
                entranceString = getString(R.string.not_set_corporation);
            }
            if(StringUtils.isEmpty(postionString)){
                postionString = getString(R.string.not_set_postion);
            }
            if(StringUtils.isEmpty(emailString)){
                emailString = "";
            }
        }
        Section sction = new Section("section_user");
        List<AddressItemBean> dataMaps = new ArrayList<>();
        InfoCardBean cardBean = new InfoCardBean();
        cardBean.setViewType(IItemView.ViewTypeEnum.INFO_CARD_VIEW.value());
        // onItemClick compares against this id to open profile editing or the person information
        // screen.
        cardBean.setId(MySettingOnClickId.PERON_INFO.toString());
        cardBean.getHeadImgeSettings().setHeadImgUserId(user.getUserId());
        cardBean.getHeadImgeSettings().setHeadImgUserName(user.getName());
        // Converts 80 dp to pixels for the current screen density, for example 240 px at density
        // 3.
        int headImgRadius = DensityUtil.dip2pxInt(getActivity(), 80F);
        cardBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
        cardBean.setUserName(user.getName());
        cardBean.setCompanyName(entranceString);
        cardBean.setPostionName(postionString);
        cardBean.setEmilName(emailString);
        cardBean.setOnItemListener(this);

        dataMaps.add(cardBean);
        sction.setDataMaps(dataMaps);
        contentView.updateSection(sction);
    }


    public void initTopbar() {
        Bundle bundle = getArguments();
        String title = null;
        if (bundle != null) {
            title = bundle.getString("page_title");
        }
        // Falls back to the "mine" string when the arguments are absent or carry no non-empty
        // "page_title".
        if (TextUtils.isEmpty(title)) {
            title = ResourcesUtil.getResourcesString(R.string.mine);
        }

        float textSize = ResourcesUtil.getResourcesFloat(R.string.navigationbarbean_titletext_textsize);

        NavigationBarBean centerBean = new NavigationBarBean(title, textSize, -1, null, 0, 0F, 0F, null, null);

        NavigationBarLayoutBean centerLayoutBean = new NavigationBarLayoutBean(centerBean, null, NavigationBar.Style.STYLE_ONLYTEXT, true);

        mTopBar.addCenterContent(centerLayoutBean.getStyle(), centerLayoutBean.getBean());
        mTopBar.setBackgroundDrawable(new TopBarBackgroundDrawable(getResources(), R.drawable.theme_bg_top_bar_nav));
    }

    /**
     * Splits the entrance beans into two sections: the bean with the first entrance id goes to the
     * settings section, and every other bean goes to the table section.
     */
    public void initItems(ArrayList<AddressItemBean> beansList, boolean isShownNewVersion) {
        Section usSction = new Section("section_table");
        usSction.setShowSection(true);
        List<AddressItemBean> usDataList = new ArrayList<>();

        Section settingSction = new Section("section_setting");
        settingSction.setShowSection(true);
        List<AddressItemBean> settingDataList = new ArrayList<>();
        for (AddressItemBean item : beansList) {
            // The level is read for each item but is the same for all, so every title gets one
            // size taken from the style for that level.
            int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
            int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
            int textSize = (int) ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size);
            // The unit is set to pixels so the theme dimension is applied as a raw pixel value.
            item.setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            item.setTitleSize(textSize);
            if (item.getId().equals(MySettingsEntranceManager.MY_SETTINGS_ENTRANCE[0])) {
                item.setOnItemListener(this);
                // Shows an indicator image on the settings row when a newer version exists.
                if(isShownNewVersion){
                    item.setLeftSecondImgResId(R.drawable.bg_tabbar_indicator1);
                }
                settingDataList.add(item);
                // An id-less SECTION-type bean follows the settings row as a spacer.
                AddressItemBean marginItem = new AddressItemBean();
                marginItem.setViewType(IItemView.ViewTypeEnum.SECTION.value());
                settingDataList.add(marginItem);
            } else {
                // Splitters go only between rows: beans A, B, C, none with the settings id, give
                // A, splitter, B, splitter, C.
                if (usDataList.size() > 0) {
                    AddressItemBean spliteItem = new AddressItemBean();
                    spliteItem.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                    usDataList.add(spliteItem);
                }
                item.setOnItemListener(this);
                usDataList.add(item);
            }
        }
        usSction.setDataMaps(usDataList);
        settingSction.setDataMaps(settingDataList);
        contentView.updateSection(usSction);
        contentView.updateSection(settingSction);
    }



    @Override
    public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
        // Matches the clicked id against the profile card id, then against the first three
        // entrance ids; a click on any other id does nothing.
        if (bean.getId().equals(MySettingOnClickId.PERON_INFO.toString())) {
            // Configuration decides whether tapping the card opens the edit screen or the person
            // information screen for the current user.
            if (ConfigurationManager.get().getEditUserInfo().isEditable()) {
                EditInfoFragment fragment = new EditInfoFragment();
                fragment.setOnUpdateSuccessListener(new EditInfoFragment.OnUpdateSuccessListener() {
                    @Override
                    public void updateSuccess() {
                        // After a successful edit, the card is rebuilt from the cache so the new
                        // name, company, position and email appear.
                        initSettingData();
                    }
                });
                // The fragment is added to the back stack, so pressing back returns to this tab.
                FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(fragment).start(getActivity());
            } else {
                PersonInformationActivity.start(getContext(), TempStatus.get().getUser().getUserId());
            }

        } else if (bean.getId().equals(MySettingsEntranceManager.MY_SETTINGS_ENTRANCE[0])) {
            FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(new SettingFragment()).start(getActivity());
        } else if (bean.getId().equals(MySettingsEntranceManager.MY_SETTINGS_ENTRANCE[1])) {
            // Looks up the user with this id and opens a chat with them; the session reaches this
            // fragment through launchChat.
            getIPresenter().getUserChat("cstSvr");
        } else if (bean.getId().equals(MySettingsEntranceManager.MY_SETTINGS_ENTRANCE[2])) {
            FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(new ContactUsFragment()).start(getActivity());
        }
    }

    private void upSlide() {

        // Reached only from the handler, after an up slide on the tab bar.
        GestureBean getsture = SettingStatus.get().getGesture();
        if (getsture != null && getsture.isOpenLock()) {//打开手势锁
            if (!getsture.isAuto()) {//手动立即
                startActivity(new Intent(getContext(), GestureVerifyActivity.class));
            }

        }
    }

    @Override
    public void launchChat(RecentContactsBean recentContactsBean) {
        ChatManager.startChatting(getContext(), recentContactsBean);
    }

    @Override
    public void isShowVersionUpdate(boolean isShown) {
        // Only a positive result sets the badge; a negative one leaves the badge as lazyInitData
        // set it.
        if(isShown){
            ((HomeContract.IHomeView) getActivity()).showNewMsgNumberBadge(HomeTabManager.TabSpec.Mine, 1);
        }

        // Each call rebuilds both entrance sections, so a later version event from the presenter
        // refreshes the indicator.
        ArrayList<AddressItemBean> beans = (ArrayList<AddressItemBean>) MySettingsEntranceManager.getEntrancesList();
        initItems(beans, isShown);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending message stops upSlide from starting an activity after the fragment
        // is destroyed.
        handler.removeMessages(UPSLIDE);
        ((HomeContract.IHomeView)getActivity()).removeOnTabBarTouchListener(mListener);
    }

    /**
     * Message code shared by the touch listener, the handler below and onDestroy.
     */
    private static final int UPSLIDE = 12;

    /**
     * Built without a Looper argument, so it uses the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPSLIDE:
                    upSlide();
                    break;
                default:
                    break;
            }
        }
    };
}
