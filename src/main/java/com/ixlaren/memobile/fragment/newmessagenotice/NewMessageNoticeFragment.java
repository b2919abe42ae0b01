/*
 * Shows the new-message-notification settings screen and saves each change. initViews sets up the
 * top bar, then initItems builds one bean per row: phone setting, receive, details, voice, vibrate
 * and assistant. Most switches change the shared mNotifyBean and call updateNotifySetting, which
 * stores it and posts a NotificationChangeEvent. addViews turns the beans into rows in mLayout,
 * mixing in gray hint texts, and hides the dependent rows while receiving is off. The receive
 * switch then shows or hides children by their index in mLayout, so the child order that addViews
 * builds must stay fixed.
 */
package com.ixlaren.memobile.fragment.newmessagenotice;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.webview.WebViewJSActivity;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.event.CompactChangedEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.NotificationChangeEvent;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.bean.NotifyBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

import java.util.ArrayList;

public class NewMessageNoticeFragment extends TouchNotPassFragment<NewMessageNoticeContract.INewMessageNoticePresenter> implements NewMessageNoticeContract.INewMessageNoticeView, IItemView.onItemClick {

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;

    @BindView(R.id.mLayout)
    LinearLayout mLayout;

    private NotifyBean mNotifyBean;

    public NewMessageNoticeFragment() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyInitData() {
    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    protected NewMessageNoticeContract.INewMessageNoticePresenter initPresenter() {
        // The presenter is bound to this fragment as its view.
        return new NewMessageNoticePresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_newmessagenotice);
    }

    @Override
    protected void initViews() {
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.new_message_notify));
        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), getString(R.string.back));
        initItems();

    }

    private void initItems() {
        ArrayList<AddressItemBean> beans = new ArrayList<>();
        // 15dp converted to pixels for the arrow image on the phone-setting row.
        int rigfistImageradius = DensityUtil.dip2pxInt(context, 15.0F);
        AddressItemBean ManageBean =new AddressItemBean();
        // Only the title depends on the device brand; the row id stays HUAWEI_SETTING, which is
        // what onItemClick and addViews match on.
        if (Build.BRAND.toLowerCase().contains("huawei")){
            ManageBean.setTitle(getString(R.string.huawei_phone_setting));
        } else {
            ManageBean.setTitle(getString(R.string.phone_setting));
        }
        ManageBean.setId(NewMessageNoticeOnClickId.HUAWEI_SETTING.toString());
        // Only this row gets the item click listener, so onItemClick is reached only for the
        // phone-setting entry among the rows built here.
        ManageBean.setOnItemListener(this);
        ManageBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        ManageBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        beans.add(ManageBean);


        // mNotifyBean is read once and shared by all notify switches and by onDestroy; each switch
        // changes one field on this same object, and then the whole object is stored.
        mNotifyBean = SettingStatus.get().getNotify();
        AddressItemBean acceptBean = new AddressItemBean();
        acceptBean.setTitle(getString(R.string.accept_new_message_notice));
        acceptBean.setId(NewMessageNoticeOnClickId.RECIEVE.toString());
        acceptBean.setShowRightCheckbox(true);
        acceptBean.setRightCheckBoxSelect(mNotifyBean.isReceiveNotify());
        // Turning receiving on shows every child after the first one, and turning it off hides the
        // rows that depend on it, then saves.
        acceptBean.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOn) {
                mNotifyBean.setReceiveNotify(isOn);
                updateNotifySetting();
                if (isOn) {
                    // If mLayout starts empty, addViews lays out children as 0 hint, 1 phone row,
                    // 2 phone tips, 3 receive row, 4 details row, 5 details tips, 6 voice, 7
                    // vibrate, 8 spacer, 9 assistant row; starting at 1 reveals 1 to 9.
                    for (int i = 1; i < mLayout.getChildCount(); i++) {
                        mLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    }

                } else {
                    // Starting at 4 keeps children 0 to 3 (hint, phone row, its tips, and the
                    // receive row itself) and hides details through assistant, which is 6 children
                    // in the layout above.
                    for (int i = 4; i < mLayout.getChildCount(); i++) {
                        mLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        });
        beans.add(acceptBean);

        AddressItemBean showBean = new AddressItemBean();
        showBean.setTitle(getString(R.string.notice_show_detail));
        showBean.setId(NewMessageNoticeOnClickId.DETAIL.toString());
        showBean.setShowRightCheckbox(true);
        showBean.setRightCheckBoxSelect(mNotifyBean.isDisplayNotifyDetails());
        showBean.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOn) {
                mNotifyBean.setDisplayNotifyDetails(isOn);
                updateNotifySetting();
            }
        });
        beans.add(showBean);

        AddressItemBean voiceBean = new AddressItemBean();
        voiceBean.setTitle(getString(R.string.voice));
        voiceBean.setId(NewMessageNoticeOnClickId.VOICE.toString());
        voiceBean.setShowRightCheckbox(true);
        voiceBean.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOn) {
                mNotifyBean.setVoiceNotify(isOn);
                updateNotifySetting();
            }
        });
        // The voice switch reads its initial state from the stored bean; unlike the other
        // switches, this is done after its listener is attached.
        voiceBean.setRightCheckBoxSelect(mNotifyBean.isVoiceNotify());
        beans.add(voiceBean);

        AddressItemBean shockBean = new AddressItemBean();
        shockBean.setTitle(getString(R.string.shock));
        shockBean.setId(NewMessageNoticeOnClickId.SHOCK.toString());
        shockBean.setShowRightCheckbox(true);
        shockBean.setRightCheckBoxSelect(mNotifyBean.isVibrateNotify());
        shockBean.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOn) {
                mNotifyBean.setVibrateNotify(isOn);
                updateNotifySetting();
            }
        });
        beans.add(shockBean);


        AddressItemBean assistantBean = new AddressItemBean();
        assistantBean.setTitle(getString(R.string.show_assistant_in_recent_contacts_list));
        assistantBean.setId(NewMessageNoticeOnClickId.SHOW_ASSISTANT.toString());
        assistantBean.setShowRightCheckbox(true);
        // The assistant switch uses the separate compact-app flag, not mNotifyBean, so it neither
        // calls updateNotifySetting nor touches the notify bean.
        assistantBean.setRightCheckBoxSelect(SettingStatus.get().isCompactAppRemind());
        assistantBean.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOn) {
                // This is stored straight into SettingStatus, and a CompactChangedEvent tells
                // listeners to refresh.
                SettingStatus.get().setCompactAppRemind(isOn);
                //刷新
                EventManager.postEvent(new CompactChangedEvent(), false);
            }
        });
        beans.add(assistantBean);
        // The order of beans decides the child indices that the receive switch relies on, so rows
        // must be added in this order.
        addViews(mLayout, beans);


    }

    /**
     * Appends one ContentItemView per bean, with extra TextViews before or after some rows. All
     * text uses the pixel size of the current text-size level's theme style.
     */
    private void addViews(ViewGroup layout, ArrayList<AddressItemBean> beans) {
        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
        int textSize = (int) ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size);
        for (AddressItemBean bean : beans) {
            // Gray hint placed above the phone-setting row.
            if (bean.getId().equals(NewMessageNoticeOnClickId.HUAWEI_SETTING.toString())) {

                TextView tv = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, DensityUtil.dip2pxInt(context, 10), 0, DensityUtil.dip2pxInt(context, 10));
                tv.setLayoutParams(params);
                tv.setPadding(DensityUtil.dip2pxInt(context, 10), 0, DensityUtil.dip2pxInt(context, 10), 0);
                tv.setText(getString(R.string.adjust_mobile_type));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(Color.parseColor("#30000000"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size));
                layout.addView(tv);
            }

            // A TextView with no text above the assistant row; it acts only as a gap with 10dp
            // margins.
            if (bean.getId().equals(NewMessageNoticeOnClickId.SHOW_ASSISTANT.toString())) {

                TextView tv = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, DensityUtil.dip2pxInt(context, 10), 0, DensityUtil.dip2pxInt(context, 10));
                tv.setLayoutParams(params);
                tv.setPadding(DensityUtil.dip2pxInt(context, 10), 0, DensityUtil.dip2pxInt(context, 10), 0);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(Color.parseColor("#30000000"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size));
                layout.addView(tv);
            }

            ContentItemView itemView = new ContentItemView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The receive and voice rows start new groups with a 10dp top gap; the other rows sit
            // 2 raw pixels below the previous child.
            if (bean.getId().equals(NewMessageNoticeOnClickId.VOICE.toString()) || bean.getId().equals(NewMessageNoticeOnClickId.RECIEVE.toString())) {
                params.setMargins(0, DensityUtil.dip2pxInt(context, 10), 0, 0);
            } else {
                params.setMargins(0, 2, 0, 0);
            }
            itemView.setLayoutParams(params);
            // The unit is set to pixels because textSize already comes from the theme in pixels.
            bean.setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            bean.setTitleSize(textSize);
            bean.setRightFirstTextSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            bean.setRightFirstTextSize(textSize);
            itemView.initData(bean);
            // When receiving is off, every item row except the receive row and the phone-setting
            // row starts hidden, including the assistant row.
            if (!bean.getId().equals(NewMessageNoticeOnClickId.RECIEVE.toString()) && !mNotifyBean.isReceiveNotify() && !bean.getId().equals(NewMessageNoticeOnClickId.HUAWEI_SETTING.toString())) {
                itemView.setVisibility(View.GONE);
            }
            layout.addView(itemView);

            // Tips text below the phone-setting row, worded by brand like the row title.
            if (bean.getId().equals(NewMessageNoticeOnClickId.HUAWEI_SETTING.toString())) {

                TextView tv = new TextView(getContext());
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params2.setMargins(0, DensityUtil.dip2pxInt(context, 10), 0, DensityUtil.dip2pxInt(context, 10));
                tv.setLayoutParams(params2);
                tv.setPadding(DensityUtil.dip2pxInt(context, 10), 0, DensityUtil.dip2pxInt(context, 10), 0);
                if (Build.BRAND.toLowerCase().contains("huawei")){
                    tv.setText(getString(R.string.adjust_huawei_mobile_type_tips));
                } else {
                    tv.setText(getString(R.string.adjust_mobile_type_tips));
                }
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(Color.parseColor("#30000000"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size));
                layout.addView(tv);
            }

            // Tips below the details row; it uses plain layout params with no margins, and it
            // starts hidden while receiving is off, matching its row.
            if (bean.getId().equals(NewMessageNoticeOnClickId.DETAIL.toString())) {
                TextView tv = new TextView(getContext());
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tv.setPadding(DensityUtil.dip2pxInt(context, 10), 0, DensityUtil.dip2pxInt(context, 10), 0);
                tv.setText(getString(R.string.notice_show_detail_tips));
                tv.setTextColor(Color.parseColor("#30000000"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size));
                if (!mNotifyBean.isReceiveNotify()) {
                    tv.setVisibility(View.GONE);
                }
                layout.addView(tv);
            }

        }
    }

    @Override
    protected void initListener() {
        // Only the left back button is handled; it pops this fragment off the stack, and other bar
        // locations are ignored.
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stores the notify bean once more when the screen is destroyed, so its current state is
        // saved even if no switch changed it.
        updateNotifySetting();
    }

    @Override
    public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
        String clickId = bean.getId();
        // Only the phone-setting row reacts; it opens the push-setting page in the in-app web
        // activity.
        if (clickId.equals(NewMessageNoticeOnClickId.HUAWEI_SETTING.toString())) {
            String  url  = "https://www.vendor.example/pushsetting/info/";
            WebViewJSActivity.start(context,url,true,true);
        }
    }

    /**
     * Writes the whole shared bean to SettingStatus, then posts a NotificationChangeEvent so other
     * parts can pick up the new settings.
     */
    private void updateNotifySetting() {
        //持久化
        SettingStatus.get().setNotify(mNotifyBean);
        EventManager.postEvent(new NotificationChangeEvent(), false);
    }
}
