/*
 * Shows a settings page with two switches that choose whether images and whether videos are saved
 * to the system gallery. It also shows a tip line and a navigation bar whose left button pops the
 * back stack. initViews stores the three views, and initListener and initData then dereference
 * them, so both need initViews to have run first. Each switch reads its start state from
 * SettingStatus and writes every toggle straight back to it. All row and tip text is sized from
 * the user's stored text size level.
 */
package com.ixlaren.memobile.fragment.imageandvideo;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

/**
 * Page with no presenter: setPresenter ignores its argument and initPresenter returns null.
 */
public class ImageAndVideoFragment extends TouchNotPassFragment<IBasePresenter> {
    /**
     * Top bar; its left first button closes this page.
     */
    private NavigationBar mNbarNavigation;
    /**
     * Container that receives one row view per switch, in array order.
     */
    private LinearLayout mLLOptions;
    private TextView mTVTips;

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_image_and_video);
    }

    @Override
    protected void initViews() {
        mNbarNavigation = (NavigationBar) getViewById(R.id.nBar_navigation);
        mLLOptions = (LinearLayout) getViewById(R.id.ll_options);
        mTVTips=(TextView) getViewById(R.id.tv_tips);
    }

    @Override
    protected void initListener() {
        mNbarNavigation.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only the LEFT_FIRST button is handled; other locations do nothing.
                switch (location) {
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        initNBar();
        initTVTips();
        initLLOptions();
    }

    /**
     * Builds two bean descriptions, the image switch at index 0 and the video switch at index 1,
     * then turns each into a ContentItemView added to mLLOptions in that order.
     */
    private void initLLOptions() {
        AddressItemBean[] beans = new AddressItemBean[2];
        beans[0] = new AddressItemBean();
        beans[0].setTitle(getString(R.string.image));//标题
        beans[0].setId(ImageAndVideoItemId.IMAGE_ID);
        beans[0].setShowRightCheckbox(true);
        // The switch starts from the stored setting, so reopening the page shows the last saved
        // choice.
        beans[0].setRightCheckBoxSelect(SettingStatus.get().isSaveImage2SystemGalleryModeOpen());
        beans[0].setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOn) {
                // Each change is saved at once; the page has no separate save step.
                SettingStatus.get().setSaveImage2SystemGalleryMode(isOn);
            }
        });
        beans[1] = new AddressItemBean();
        beans[1].setTitle(getString(R.string.video));//标题
        beans[1].setId(ImageAndVideoItemId.VIDEO_ID);
        beans[1].setShowRightCheckbox(true);
        beans[1].setRightCheckBoxSelect(SettingStatus.get().isSaveVideo2SystemGalleryModeOpen());
        beans[1].setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOn) {
                SettingStatus.get().setSaveVideo2SystemGalleryMode(isOn);
            }
        });

        // Resolves the text size in three steps: the stored level picks a theme style, and that
        // style's common_widget_text_size attribute gives a dimension in pixels. The int cast
        // drops any fraction.
        int currentTextSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleResByCurrentLevel = LevelTextSizeManager.obtainStyleByLevel(currentTextSizeLevel);
        int textSize = (int) ThemeUtil.getThemeDimension(getContext(), styleResByCurrentLevel, R.attr.common_widget_text_size);
        for (int i = 0; i < beans.length; i++) {
            ContentItemView contentItemView = new ContentItemView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a half dp top margin, which leaves a thin gap between
            // neighbouring rows.
            if (i > 0) {
                lp.topMargin = DensityUtil.dip2pxInt(getContext(), 0.5f);
            }
            // The unit is set to pixels because textSize is already in pixels; a scaled unit would
            // scale it a second time.
            beans[i].setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            beans[i].setTitleSize(textSize);

            //右边的文字
            beans[i].setRightFirstTextSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            beans[i].setRightFirstTextSize(textSize);
            // initData must run before addView so the row is filled when it is laid out.
            contentItemView.initData(beans[i]);
            mLLOptions.addView(contentItemView, lp);
        }
    }
private void initTVTips(){
    // Uses the same level, style and attribute lookup as the rows, but keeps the float, so the tip
    // can get a fractional pixel size that the rows lose to their int cast.
    int currentTextSizeLevel = PermanentStatus.get().getTextSizeLevel();
    int styleResByCurrentLevel = LevelTextSizeManager.obtainStyleByLevel(currentTextSizeLevel);
    float textSize = ThemeUtil.getThemeDimension(getContext(), styleResByCurrentLevel, R.attr.common_widget_text_size);
    mTVTips.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    mTVTips.setText("拍摄或编辑后的内容保存到系统相册");
}

    /**
     * Fills the top bar with a centre title and a left arrow button with text; the left button is
     * the one initListener handles.
     */
    private void initNBar() {
        //设置标题布局
        TopBarBuilder.buildCenterTextTitle(mNbarNavigation, getContext(), "图片和视频");
        //设置左边箭头文字
        TopBarBuilder.buildLeftArrowText(mNbarNavigation, getContext(), "返回");
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }
}
