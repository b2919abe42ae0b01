/*
 * Base activity that attaches a UtilBaseGesture helper whenever content is set and routes touch
 * events through it first. It configures slide-to-finish with a white progress colour on the blue
 * theme colour. After the window is created it can apply a text-size theme, and it locks the
 * screen to portrait unless rotation is enabled in PermanentStatus. On destroy it tears down the
 * shared recycler-view managers and the gesture helper, then removes queued CmdCacheHelper
 * commands by this activity's class.
 */
package com.ixlaren.memobile.base;

import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.annotation.StyleRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.login.CmdCacheHelper;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.pattern.PatternActivity;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.UtilBaseGesture;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRecyclerViewManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

import space.sye.z.library.manager.RecyclerViewManager;

/**
 * <pre>
 *     desc  : 应用内Activity的基类，处理手势返回、字号样式与屏幕方向
 * </pre>
 */
public abstract class BaseActivity<P extends IBasePresenter> extends PatternActivity<P> implements IBaseView<P> {

    /**
     * Created by the first setContentView call and null before it, which is why the setters below
     * check for null.
     */
    private UtilBaseGesture mUtilGesture;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initUtilBaseGesture();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initUtilBaseGesture();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initUtilBaseGesture();
    }

    /**
     * Creates the helper only once but re-applies slide-finish and both colours on every
     * setContentView call.
     */
    private void initUtilBaseGesture() {
        if (mUtilGesture == null) {
            mUtilGesture = new UtilBaseGesture(this);
        }
        openSlideFinish(true);
        setSlideFinishProgressColor(ResourcesUtil.getResourcesColor(this, R.color.white));
        setSlideFinishBackgroundColor(ResourcesUtil.getResourcesColor(this, R.color.blue_theme));
    }

    @Override
    protected void afterSuperWindowOnCreated() {
        super.afterSuperWindowOnCreated();
        // Subclasses opt in through applyLevelStyle; the default returns false, so no theme is
        // set.
        if (applyLevelStyle()) {
            initTheme();
        }

        // 设置activity默认为竖屏
        if (!PermanentStatus.get().isOpenChangeDiretion()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    protected boolean applyLevelStyle() {
        return false;
    }

    /**
     * Picks the style for the saved text-size level: the subclass array entry at that index when
     * it is non-zero, otherwise LevelTextSizeManager's style. For example, level 2 with {0,0,S,…}
     * uses S, while a 0 entry or a null array falls back. The level must be a valid index into any
     * array returned.
     */
    private void initTheme() {
        // 关联样式信息
        int level = PermanentStatus.get().getTextSizeLevel();
        int[] levelStyles = obtainLevelStyle();
        int style = 0;
        if (levelStyles != null) {
            style = levelStyles[level];
        }

        if (style == 0) {
            style = LevelTextSizeManager.obtainStyleByLevel(level);
        }

        setTheme(style);
    }

    /**
     * Optional per-level style array for subclasses, declared with six entries; returning null
     * sends every level to the shared styles.
     */
    @Size(value = 6)
    @StyleRes
    @Nullable
    protected int[] obtainLevelStyle() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Shared managers and the gesture helper are destroyed before super.onDestroy, and queued
        // commands for this class are removed after it.
        MEMRecyclerViewManager.destroy();
        RecyclerViewManager.destroy();
        if (mUtilGesture != null) {
            mUtilGesture.destroy();
        }
        super.onDestroy();
        CmdCacheHelper.get().dequeueByClz(getClass());
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // Gestures

    /**
     * 事件监听
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture helper sees each event first; when it returns true the event counts as
        // handled and normal dispatch is skipped.
        return (mUtilGesture != null && mUtilGesture.motionEvent(ev)) || super.dispatchTouchEvent(ev);
    }

    /**
     * 打开滑动返回
     */
    protected void openSlideFinish(boolean open) {
        if (mUtilGesture != null) {
            mUtilGesture.openSlideFinish(open);
        }
    }

    /**
     * 设置上滑超过一半返回
     */
    public void setSlideFinishUpFinish(boolean upFinish) {
        if (mUtilGesture != null) {
            mUtilGesture.setUpFinish(upFinish);
        }
    }

    /**
     * 设置手势返回提示颜色
     */
    public void setSlideFinishProgressColor(int color) {
        if (mUtilGesture != null) {
            mUtilGesture.setProgressColor(color);
        }
    }

    /**
     * 设置手势返回背景颜色
     */
    public void setSlideFinishBackgroundColor(int color) {
        if (mUtilGesture != null) {
            mUtilGesture.setProgressBackgroundColor(color);
        }
    }

    /**
     * 设置移动的View,然后一边移动一边返回
     */
    public void setSlideFinishMoveView(View SlideView) {
        // Needs setContentView to have run first, because the helper is created there.
        mUtilGesture.setMoveView(SlideView);
    }
}
