/*
 * Lets the user manage a gesture lock stored as a GestureBean in SettingStatus. initData picks the
 * layout: with no stored bean only the create view shows, and it opens GestureEditActivity and
 * closes this screen. With a stored bean, the settings show the lock switch; while the lock is on
 * they also show the auto and manual rows, the reset item and a divider. The switch, the rows and
 * the fingerprint dialog each read the bean, change one field and store it back. The reset item
 * starts GestureEditActivity for a result, and a matching result reruns initData to redraw from
 * the stored bean.
 */
package com.ixlaren.memobile.activity.gesturesetting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.gestureedit.GestureEditActivity;
import com.ixlaren.memobile.activity.gesturesetting.view.CreateGestureView;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.manager.FingerprintManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.bean.GestureBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

public class GestureSettingActivity extends BaseActivity<GestureSettingContract.IGestureSettingPresenter> implements View.OnClickListener, GestureSettingContract.IGestureSettingView {

    private NavigationBar mTopBar;

    private CheckBox autolock;
    private LinearLayout autoLayout;
    private CheckBox manullyLock;
    private LinearLayout manullyLayout;

    private View lineView;
    private View operatorView;
    private ImageView info;

    private LinearLayout settingContent;
    private ContentItemView mStartLoclk;
    private ContentItemView resetDevicePsw;
    private CreateGestureView creatgestureview;
    /**
     * Request code of the reset flow; onActivityResult refreshes only when this code and
     * RESPONE_CODE both match.
     */
    public final static int REQUEST_CODE = 11111;
    public final static int RESPONE_CODE = 11112;


    private String backButtonDesc;
    private String devicePswStr;

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Override
    protected GestureSettingContract.IGestureSettingPresenter initPresenter() {
        return new GestureSettingPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.view_gesture_setting_layout);
    }

    @Override
    protected void initViews() {
        mTopBar = (NavigationBar) getViewById(R.id.top_bar);
        mTopBar.setBackgroundColor(Color.WHITE);
        TopBarBuilder.buildCenterTextTitle(mTopBar, this, getString(R.string.getsture_setting));
        TopBarBuilder.buildLeftArrowText(mTopBar, this, getString(R.string.back));

        settingContent = (LinearLayout) getViewById(R.id.setting_content_view);
        mStartLoclk = (ContentItemView) getViewById(R.id.locked_device);
        // Kept in a field so that the fingerprint dialog's cancel path can untick the switch and
        // bind the item again.
        mStartLockBean = new AddressItemBean();
        mStartLockBean.setTitle("开启密码锁定");
        mStartLockBean.setShowRightCheckbox(true);
        mStartLockBean.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOn) {
                GestureBean getstureBean = SettingStatus.get().getGesture();
                // With no stored bean a new one is created, so any switch change leaves a bean in
                // SettingStatus.
                if (null == getstureBean) {
                    getstureBean = new GestureBean();
                }
                // Turning on shows the options at once unless fingerprint is both supported and
                // enabled; in that case the dialog decides, and it shows them only on OK.
                if (isOn) {
                    if (FingerprintManager.get().isFingerprintSupport()) {
                        if (SettingStatus.get().isOpenedFingerPrint()) {
                            showDialog();
                        } else {
                            showView();
                        }
                    } else {
                        showView();
                    }

                    // Stored as on even while the dialog is still open; the dialog's cancel path
                    // writes false back.
                    getstureBean.setOpenLock(true);
                } else {
                    getstureBean.setOpenLock(false);
                    hideView();
                }
                SettingStatus.get().setGesture(getstureBean);
            }
        });
        mStartLoclk.initData(mStartLockBean);


        resetDevicePsw = (ContentItemView) getViewById(R.id.reset_device_psw);
        AddressItemBean resetBean = new AddressItemBean();
        resetBean.setOnItemListener(new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
                // GestureEditActivity receives "replace" = 1 in its extras and is started for a
                // result under REQUEST_CODE.
                Bundle bundle = new Bundle();
                bundle.putInt("replace", 1);
                Intent intent = new Intent(GestureSettingActivity.this, GestureEditActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        resetBean.setTitle("重置手势密码");
        resetDevicePsw.initData(resetBean);


        autolock = (CheckBox) getViewById(R.id.auto_check);
        autoLayout = (LinearLayout) getViewById(R.id.auto_layout);

        manullyLock = (CheckBox) getViewById(R.id.manully_check);
        manullyLayout = (LinearLayout) getViewById(R.id.manully_layout);
        info = (ImageView) getViewById(R.id.info_view);
        lineView = getViewById(R.id.lineview);
        creatgestureview = (CreateGestureView) getViewById(R.id.gesture_creat_view);

        operatorView = getViewById(R.id.operator_view);
        operatorView.setVisibility(View.GONE);

        TextView tvLockTips = (TextView) getViewById(R.id.tvLockTips);
        String tips = getResources().getString(R.string.auto_lock_device_explantion);
        // The string resource is a format pattern that takes the app name as its argument.
        tvLockTips.setText(String.format(tips, AppInfo.getAppName(this)));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        finish();
                        break;
                }
            }
        });
        resetDevicePsw.setOnClickListener(this);
        autoLayout.setOnClickListener(this);
        manullyLayout.setOnClickListener(this);
        info.setOnClickListener(this);
        // The checkboxes ignore taps; the rows' onClick sets both boxes and the stored flag
        // together, which keeps exactly one ticked.
        autolock.setClickable(false);
        manullyLock.setClickable(false);

        creatgestureview.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result, and this screen finishes, so it is no longer on the
                // stack when the edit screen closes.
                startActivity(new Intent(GestureSettingActivity.this, GestureEditActivity.class));
                GestureSettingActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Also rerun from onActivityResult after a matching reset result.
        GestureBean getstureBean = SettingStatus.get().getGesture();
        // A missing bean means no gesture exists yet, so only the create view is shown.
        if (null == getstureBean) {
            creatgestureview.setVisibility(View.VISIBLE);
            settingContent.setVisibility(View.GONE);
        } else {
            creatgestureview.setVisibility(View.GONE);
            settingContent.setVisibility(View.VISIBLE);

            boolean locked = getstureBean.isOpenLock();

            if (locked) {
                showView();
            } else {
                hideView();
            }

            // The bound item bean takes its switch state from isOpenLock and is bound again, so
            // the switch matches the stored value.
            AddressItemBean startLockedBean = mStartLoclk.getBindItemBean();
            startLockedBean.setShowRightCheckbox(true);

            startLockedBean.setRightCheckBoxSelect(locked);

            mStartLoclk.initData(startLockedBean);


            // isAuto true ticks the auto box; false ticks the manual box.
            if (getstureBean.isAuto()) {
                autolock.setChecked(true);
            } else {
                manullyLock.setChecked(true);
            }
        }
    }


    private AddressItemBean mStartLockBean;

    @Override
    public void onClick(View v) {
        if (v == autoLayout) {
            autolock.setChecked(true);
            manullyLock.setChecked(false);

            // A tap updates the boxes even with no stored bean, but the auto flag is saved only
            // when a bean exists.
            GestureBean getstureBean = SettingStatus.get().getGesture();
            if (null != getstureBean) {
                getstureBean.setAuto(true);
                SettingStatus.get().setGesture(getstureBean);
            }

        } else if (v == manullyLayout) {
            autolock.setChecked(false);
            manullyLock.setChecked(true);

            GestureBean getstureBean = SettingStatus.get().getGesture();
            if (null != getstureBean) {
                getstureBean.setAuto(false);
                SettingStatus.get().setGesture(getstureBean);
            }
        } else if (v == info) {
            // Opens the info panel; the back key closes it again in onKeyDown.
            if (operatorView.getVisibility() == View.GONE) {
                operatorView.setVisibility(View.VISIBLE);
            }
        } else if(v == resetDevicePsw){
            Bundle bundle = new Bundle();
            bundle.putInt("replace", 1);
        }
    }

    private void finishView() {
        if (operatorView.getVisibility() == View.VISIBLE) {
            operatorView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code leaves the screen unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESPONE_CODE) {
            initData();
        }

    }

    private void showDialog() {
        // Neither back nor touching outside dismisses the dialog, so the user must press OK or
        // cancel.
        CustomDialog dialog = new CustomDialog(this, true, true);
        dialog.setCancelByBack(false);
        dialog.getDialog().setCancelable(false);
        dialog.setTitle("提示");
        dialog.setTitleBold(true);
        dialog.setBodyText("开启手势密码将关闭指纹解锁");

        dialog.getCancelView().setTextColor(Color.BLUE);
        dialog.getOkView().setTextColor(Color.BLUE);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK turns fingerprint unlock off and shows the options; openLock was already
                // stored as true by the switch handler.
                SettingStatus.get().setOpenedFingerPrint(false);
                showView();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling stores the lock as off, unticks the switch and rebinds the item.
                GestureBean getstureBean = SettingStatus.get().getGesture();
                if (null != getstureBean) {
                    getstureBean.setOpenLock(false);
                    SettingStatus.get().setGesture(getstureBean);
                }
                mStartLockBean.setRightCheckBoxSelect(false);
                mStartLoclk.initData(mStartLockBean);
            }
        });
        dialog.show();
    }

    /**
     * Shows the four views that depend on the lock being on; hideView hides the same four.
     */
    private void showView() {//点开了"开启手势密码解锁"按钮
        autoLayout.setVisibility(View.VISIBLE);
        manullyLayout.setVisibility(View.VISIBLE);
        resetDevicePsw.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
    }

    private void hideView() {//关闭了"开启手势密码解锁"按钮
        autoLayout.setVisibility(View.GONE);
        manullyLayout.setVisibility(View.GONE);
        resetDevicePsw.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }

    /**
     * 点击信息图片推出该图片展示
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a visible info panel and consumes the key; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (operatorView.getVisibility() == View.VISIBLE) {
                operatorView.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
