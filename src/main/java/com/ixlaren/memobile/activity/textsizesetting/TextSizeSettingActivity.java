/*
 * The text size settings screen: a LevelBar shows one stop per level from LevelTextSizeManager,
 * starting at the saved level. Moving it calls the presenter's changeLevel, which saves the level
 * and calls back showPreviewLevel; that looks up the level's style and reads its
 * common_widget_text_size dimension to size the preview text. initData draws the same preview once
 * for the saved level.
 */
package com.ixlaren.memobile.activity.textsizesetting;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.textsizesetting.view.LevelBar;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

/**
 * 字体大小: 拖动等级条选择文字大小等级, 立即保存; 之后打开的界面按新等级的样式显示文字。
 */
public class TextSizeSettingActivity extends BaseActivity<TextSizeSettingContract.ITextSizeSettingPresenter>
        implements TextSizeSettingContract.ITextSizeSettingView {

    private NavigationBar mTopBar;
    private TextView mTvPreview;
    private LevelBar mLevelBar;

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Override
    protected TextSizeSettingContract.ITextSizeSettingPresenter initPresenter() {
        return new TextSizeSettingPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_text_size_setting);
    }

    @Override
    protected void initViews() {
        mTopBar = (NavigationBar) findViewById(R.id.top_bar);
        mTopBar.setBackgroundColor(Color.WHITE);
        TopBarBuilder.buildCenterTextTitle(mTopBar, this, getString(R.string.font_size));
        TopBarBuilder.buildLeftArrowText(mTopBar, this, getString(R.string.back));
        mTvPreview = (TextView) findViewById(R.id.tv_preview);
        mLevelBar = (LevelBar) findViewById(R.id.level_bar);

        // The count comes from the manager, so the bar has exactly as many stops as the
        // presenter's range check accepts.
        int levelCount = LevelTextSizeManager.obtainLevelCount();
        mLevelBar.setLevelCount(levelCount);
        // The knob starts at the saved level read through the presenter, the same value initData
        // previews.
        mLevelBar.setCircleStartLevel(getIPresenter().currentLevel());
        // Sizes are converted from dp to pixels so the bar keeps its look at any screen density.
        mLevelBar.setCircleRadius(DensityUtil.dip2pxInt(this, 12F));
        mLevelBar.setLevelHeight(DensityUtil.dip2pxInt(this, 6F));
        mLevelBar.setLevelTitleSpacing(DensityUtil.dip2pxInt(this, 10F));
        mLevelBar.setLevelLineWidthProportion(0.8F);
        // The title size uses the float dip2px, unlike the int sizes above.
        float titleSize = DensityUtil.dip2px(this, 14F);
        // Titles mark the first, the second and the last stop: with three levels every stop is
        // labelled, with five stops 2 and 3 carry no title, and with two levels both standard and
        // large sit on stop 1.
        mLevelBar.addLevelTitle(getString(R.string.text_size_small), titleSize, 0);
        mLevelBar.addLevelTitle(getString(R.string.text_size_standard), titleSize, 1);
        mLevelBar.addLevelTitle(getString(R.string.text_size_large), titleSize, levelCount - 1);
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    // Back only finishes; the level was already saved on each move.
                    finish();
                }
            }
        });
        mLevelBar.setOnLevelListener(new LevelBar.OnLevelListener() {
            @Override
            public void onLevel(int level) {
                // Each level the bar reports is passed on at once; the presenter ignores values
                // outside the range.
                getIPresenter().changeLevel(level);
            }
        });
    }

    @Override
    protected void initData() {
        // The preview starts from the saved level, not a default.
        showPreviewLevel(getIPresenter().currentLevel());
    }

    @Override
    public void showPreviewLevel(int level) {
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(level);
        // The result goes into setTextSize as raw pixels, so no further sp scaling is applied.
        float textSize = ThemeUtil.getThemeDimension(this, styleRes, R.attr.common_widget_text_size);
        mTvPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
