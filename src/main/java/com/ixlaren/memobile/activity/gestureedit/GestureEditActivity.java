package com.ixlaren.memobile.activity.gestureedit;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.gestureedit.view.GestureContentView;
import com.ixlaren.memobile.activity.gestureedit.view.GestureDrawline;
import com.ixlaren.memobile.activity.gesturesetting.GestureSettingActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.bean.GestureBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

/**
 * 设置手势密码: 画两次相同的图案后保存并开启手势锁。
 * Started with extra "replace" = 1 from the gesture settings (reset), it returns
 * GestureSettingActivity.RESPONE_CODE; otherwise it opens the gesture settings when done.
 */
public class GestureEditActivity extends BaseActivity<GestureEditContract.IGestureEditPresenter>
        implements GestureEditContract.IGestureEditView {

    /**
     * 手势至少连接的点数
     */
    public static final int MIN_POINT_COUNT = 4;

    private NavigationBar mTopBar;
    private TextView mTextTip;
    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;

    /**
     * The first drawing, waiting for its confirmation; null while the first one is expected.
     */
    private String mFirstPassword;
    private boolean mIsReplace;

    @Override
    protected GestureEditContract.IGestureEditPresenter initPresenter() {
        return new GestureEditPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_gesture_edit);
    }

    @Override
    protected void initViews() {
        mIsReplace = getIntent().getIntExtra("replace", 0) == 1;
        mTopBar = (NavigationBar) findViewById(R.id.top_bar);
        mTopBar.setBackgroundColor(Color.WHITE);
        TopBarBuilder.buildCenterTextTitle(mTopBar, this, getString(R.string.gesture_password));
        TopBarBuilder.buildLeftArrowText(mTopBar, this, getString(R.string.back));
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                onGestureInput(inputCode);
            }

            @Override
            public void checkedSuccess() {
            }

            @Override
            public void checkedFail() {
            }
        });
        mGestureContentView.setParentView(mGestureContainer);
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mTextTip.setText(R.string.gesture_draw_tips);
    }

    /**
     * One drawing: the first is kept when long enough, the second must repeat it.
     */
    void onGestureInput(String inputCode) {
        if (mFirstPassword == null) {
            if (inputCode == null || inputCode.length() < MIN_POINT_COUNT) {
                showTipError(getString(R.string.gesture_too_short, MIN_POINT_COUNT));
                mGestureContentView.clearDrawlineState(0L);
                return;
            }
            mFirstPassword = inputCode;
            mTextTip.setTextColor(Color.BLACK);
            mTextTip.setText(R.string.gesture_draw_again);
            mGestureContentView.clearDrawlineState(0L);
        } else if (mFirstPassword.equals(inputCode)) {
            saveGesture(inputCode);
        } else {
            // A different second drawing starts over from the first step.
            mFirstPassword = null;
            showTipError(getString(R.string.gesture_not_same));
            mGestureContentView.clearDrawlineState(1300L);
        }
    }

    private void showTipError(String tip) {
        mTextTip.setTextColor(Color.RED);
        mTextTip.setText(tip);
        mTextTip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    /**
     * Stores the gesture and turns the lock on; the auto/manual choice of an earlier gesture stays.
     */
    private void saveGesture(String gesture) {
        GestureBean bean = SettingStatus.get().getGesture();
        if (bean == null) {
            bean = new GestureBean();
        }
        bean.setGesture(gesture);
        bean.setOpenLock(true);
        SettingStatus.get().setGesture(bean);
        if (mIsReplace) {
            setResult(GestureSettingActivity.RESPONE_CODE);
        } else {
            startActivity(new Intent(this, GestureSettingActivity.class));
        }
        finish();
    }
}
