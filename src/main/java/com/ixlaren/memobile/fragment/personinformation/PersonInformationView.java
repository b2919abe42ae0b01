/*
 * Builds the person-information screen: a parallax-scrolling page with a header image, a round
 * avatar, the name, a sex icon, a signature, contact rows, a unit block, and bottom send-message
 * and add-friend buttons. Callers fill it through setBasic, setContact, setCorps and setUserIcon,
 * and wire its behaviour through the listener, enable and hide setters. A scroll listener
 * installed at construction changes the top bar as the page scrolls. At the top the bar is
 * transparent with white text. Once the page scrolls past the bar's own height it becomes an
 * opaque white bar with gray text, and the back icon and status-bar text shade switch to match.
 * initTopBar puts the bar into the same state the listener returns to at y <= 0.
 */
package com.ixlaren.memobile.fragment.personinformation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.fragment.personinformation.bean.Basic;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.memobile.view.circleimageview.CircleImageView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.listview.parallaxscroll.ParallaxScollListView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

import java.util.List;

/**
 * 功能描述：个人信息页面view
 */
public class PersonInformationView extends BaseItemView {
    /**
     * Zoom ratio handed to the parallax scroll view in initData together with the header image.
     */
    private final float ZOOM_RATION = 2;
    /**
     * The bound fields below are set from R.layout.view_personinformation by
     * PersonInformationView_ViewBinding, which also nulls them on unbind.
     */
    @BindView(R.id.mScrollView)
    ParallaxScollListView mScrollView;

    @BindView(R.id.mIvTopBackground)
    ImageView mIvTopBackground;

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;

    @BindView(R.id.mIVUserIcon)
    CircleImageView mIVUserIcon;

    @BindView(R.id.mTvUserName)
    TextView mTvUserName;

    @BindView(R.id.mIvSex)
    ImageView mIvSex;

    @BindView(R.id.mTvSign)
    TextView mTvSign;

    @BindView(R.id.mLayoutContact)
    LinearLayout mLayoutContact;

    @BindView(R.id.mLayoutCorp)
    LinearLayout mLayoutCorp;

    @BindView(R.id.mBtnSendMsg)
    ColorBackgroundButton mBtnSendMsg;

    @BindView(R.id.mBtnAddFriend)
    ColorBackgroundButton mBtnAddFriend;

    @BindView(R.id.mLayoutBottom)
    LinearLayout mLayoutBottom;

    /**
     * initData and initListener dereference the bound view fields, so those fields must already be
     * set when super(context) returns. The header and avatar setup runs before the scroll listener
     * is attached.
     */
    public PersonInformationView(Context context) {
        super(context);
        initData();
        initListener();
    }

    @Override
    protected int getLayoutId() {
        // Every id the binding class looks up must exist in this layout, or binding fails.
        return R.layout.view_personinformation;
    }

    private void initData() {
        // Hands the header image and ZOOM_RATION to the scroll view for its parallax effect.
        mScrollView.setZoomRatio(ZOOM_RATION);
        mScrollView.setParallaxImageView(mIvTopBackground);

        // The border width is 2dp converted to pixels, about 6 px on a density-3.0 screen, so it
        // scales with screen density.
        int borderwith = DensityUtil.dip2pxInt(getContext(), 2);
        mIVUserIcon.setBorderColor(getContext().getResources().getColor(R.color.white));

        mIVUserIcon.setBorderWidth(borderwith);
    }

    private void initListener() {
        mScrollView.setScrollViewListener(new ParallaxScollListView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The height is read on every scroll event rather than cached. While it is 0 the
                // fade branch can never match, so any positive y goes straight to the opaque
                // branch and no division by zero occurs.
                int topbarHeight = mTopBar.getHeight();
                // At y <= 0 the bar shows a transparent background, white title and left text, a
                // white back icon, no divider line and light status-bar text, the same state
                // initTopBar sets.
                if (y <= 0) {   //设置标题的背景颜色
                    //处于最顶部时
                    mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mTopBar.setCenterTextColorByPosition(0, Color.WHITE);
                    mTopBar.setTextColorByLocation(NavigationBar.Location.LEFT_FIRST, Color.WHITE);
                    mTopBar.drawLine(false);
                    TopBarBuilder.buildOnlyImageById(mTopBar, getContext(), NavigationBar.Location.LEFT_FIRST, R.drawable.navigationbar_back_white);
                    setStatusBarTextLight(true);
                } else if (y > 0 && y <= topbarHeight) {
                    //滑动过程中，渐变
                    float scale = (float) y / topbarHeight;
                    float alpha = (255 * scale);
                    mTopBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    mTopBar.setCenterTextColorByPosition(0, Color.argb((int) alpha, 119, 119, 120));
                    mTopBar.setTextColorByLocation(NavigationBar.Location.LEFT_FIRST, Color.argb((int) alpha, 119, 119, 120));
                    mTopBar.drawLine(true);
                    TopBarBuilder.buildOnlyImageById(mTopBar, getContext(), NavigationBar.Location.LEFT_FIRST, R.drawable.navigation_back);
                    setStatusBarTextLight(false);
                } else {  //滑动超过导航栏高度后设置普通颜色
                    mTopBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    mTopBar.setCenterTextColorByPosition(0, Color.argb(255, 119, 119, 120));
                    mTopBar.setTextColorByLocation(NavigationBar.Location.LEFT_FIRST, Color.argb(255, 119, 119, 120));
                    TopBarBuilder.buildOnlyImageById(mTopBar, getContext(), NavigationBar.Location.LEFT_FIRST, R.drawable.navigation_back);
                    mTopBar.drawLine(true);
                    setStatusBarTextLight(false);
                }
            }
        });
    }

    /**
     * Puts the title text in center position 0 and des as an arrow-text item in LEFT_FIRST, with
     * left padding read as a float from a string resource. It also sets a white back icon, white
     * text, a transparent background and no divider. The scroll listener later recolors these same
     * two slots, so they must be the ones set here.
     */
    public void initTopBar(String des, String title, float textSize) {

        float paddingLeft = ResourcesUtil.getResourcesFloat(getContext(), R.string.navigationbarbean_onlyimage_padding);

        NavigationBarBean bean = new NavigationBarBean(title, textSize, null, 0, 0, 0, null, null);
        mTopBar.addCenterContent(NavigationBar.Style.STYLE_ONLYTEXT, bean);
        mTopBar.setCenterTextColorByPosition(0, Color.WHITE);

        mTopBar.setContent(NavigationBar.Location.LEFT_FIRST, NavigationBar.Style.STYLE_ARROWTEXT,
                new NavigationBarBean(des, textSize, null, 0, 0, paddingLeft, NavigationBarBean.Direction.LEFT, null));
        TopBarBuilder.buildOnlyImageById(mTopBar, getContext(), NavigationBar.Location.LEFT_FIRST, R.drawable.navigationbar_back_white);
        mTopBar.setTextColorByLocation(NavigationBar.Location.LEFT_FIRST, Color.WHITE);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTopBar.drawLine(false);
    }

    /**
     * 顶部导航栏点击监听
     */
    public void initTopBarListener(NavigationBarListener listener) {
        mTopBar.setNavigationBarListener(listener);
    }

    public void setUserIcon(String userid, String username) {
        ImageManager.get().forceLoadUserHeadImgWithCache(mIVUserIcon, userid, username);
    }

    /**
     * 联系方式
     *
     * @param listBeans
     */
    public void setContact(List<AddressItemBean> listBeans) {
        // Clearing first means a repeated call replaces the rows instead of appending duplicates.
        mLayoutContact.removeAllViews();
        // Each bean gets one ContentItemView, in list order. A bean whose right-first text is
        // empty is skipped and adds no row.
        for (AddressItemBean bean : listBeans) {
            ContentItemView item = new ContentItemView(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, so the 2 px top gap between rows does not scale with
            // density.
            params.setMargins(0, 2, 0, 0);
            item.setLayoutParams(params);
            if (!StringUtils.isEmpty(bean.getRightFirstText())) {

                // The saved text-size level maps to a theme style, and that style's
                // common_widget_text_size dimension, in pixels, is written into the bean for both
                // the title and the right text, hence the COMPLEX_UNIT_PX units. The bean is
                // changed in place before item.initData reads it.
                int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
                int styleByLevel = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
                int inforTextSize = (int) ThemeUtil.getThemeDimension(getContext(), styleByLevel, R.attr.common_widget_text_size);

                bean.setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
                bean.setTitleSize(inforTextSize);

                bean.setRightFirstTextSizeUnit(TypedValue.COMPLEX_UNIT_PX);
                bean.setRightFirstTextSize(inforTextSize);

                item.initData(bean);
                mLayoutContact.addView(item);
            }
        }
    }

    /**
     * 给视图填充信息
     *
     * @param basic
     */
    public void setBasic(Basic basic) {
        mTvUserName.setText(basic.getName());

        //在此设置字体大小
        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleByLevel = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);

        //按字号等级取姓名字体大小
        float resPropertyLine = ThemeUtil.getThemeDimension(getContext(), styleByLevel, R.attr.person_info_name_text_size);
        mTvUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, resPropertyLine);

        int sex = basic.getSex();
        // Sex code 1 shows the male icon and 2 the female icon. Any other value hides the icon
        // with INVISIBLE, which keeps its space in the layout.
        if (sex == 1) {
            mIvSex.setImageResource(R.drawable.ic_sex_male);
        } else if (sex == 2) {
            mIvSex.setImageResource(R.drawable.ic_sex_felmale);
        } else {
            mIvSex.setVisibility(INVISIBLE);
        }

        String sign = basic.getSignature();
        // An empty signature leaves mTvSign's text and size as they were.
        if (!StringUtils.isEmpty(sign)) {
            mTvSign.setText(sign);

            //按字号等级取签名字体大小
            resPropertyLine = ThemeUtil.getThemeDimension(getContext(), styleByLevel, R.attr.person_info_sign_text_size);
            mTvSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, resPropertyLine);
        }
    }

    /**
     * 所属单位
     */
    public void setCorps(List<List<AddressItemBean>> listListBeans) {
        // Existing unit views are cleared first, so null or an empty list leaves the section
        // empty. Otherwise a single CorpItemView receives all the nested lists at once.
        mLayoutCorp.removeAllViews();
        if (listListBeans == null || listListBeans.isEmpty()) {
            return;
        }
        CorpItemView corpItemView = new CorpItemView(getContext());
        corpItemView.setCorpsData(listListBeans);
        mLayoutCorp.addView(corpItemView);
    }

    /**
     * 设置发送消息按钮是否起作用
     *
     * @param b
     */
    public void setSendEnabled(boolean b) {
        // Besides blocking clicks, a disabled button is dimmed to 20% opacity, and enabling it
        // restores full opacity.
        mBtnSendMsg.setEnabled(b);
        if (!b) {
            mBtnSendMsg.setAlpha(0.2f);
        } else {
            mBtnSendMsg.setAlpha(1.0f);
        }
    }

    /**
     * 设置添加好友按钮是否起作用
     *
     * @param b
     */
    public void setAddFriendEnabled(boolean b) {
        // Same enable-and-dim rule as setSendEnabled, applied to the add-friend button.
        mBtnAddFriend.setEnabled(b);
        if (!b) {
            mBtnAddFriend.setAlpha(0.2f);
        } else {
            mBtnAddFriend.setAlpha(1.0f);
        }
    }

    /**
     * 发送消息按钮点击事件，发起聊天
     *
     * @param listener
     */
    public void setSendOnClickListener(OnClickListener listener) {
        mBtnSendMsg.setOnClickListener(listener);
    }

    /***
     * 添加好友
     *
     * @param listener
     */
    public void setAddFriendOnClickListener(OnClickListener listener) {
        mBtnAddFriend.setOnClickListener(listener);
    }

    /**
     * 设置用户头像点击事件
     *
     * @param listener
     */
    public void setUserIconOnClickListener(OnClickListener listener) {
        mIVUserIcon.setOnClickListener(listener);
    }

    /**
     * 隐藏发送消息按钮
     */
    public void setHideSendMsg() {
        // GONE removes the button from layout, so it takes no space, unlike INVISIBLE.
        mBtnSendMsg.setVisibility(GONE);
    }

    /**
     * 隐藏添加好友按钮
     */
    public void setHideAddFriend() {
        mBtnAddFriend.setVisibility(GONE);
    }

    /**
     * 隐藏底部布局
     */
    public void setHideBottomLayout() {
        // GONE also frees the whole bottom bar's space in the layout.
        mLayoutBottom.setVisibility(GONE);
    }

    /**
     * 设置状态栏文字是否为亮色
     */
    public void setStatusBarTextLight(boolean isTextLight) {
        // Acts only when the view's context is an Activity; otherwise no window is reachable and
        // nothing changes.
        Context context = getContext();
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            // On API 23+ the flag SYSTEM_UI_FLAG_LIGHT_STATUS_BAR makes status-bar icons dark.
            // Dark text (isTextLight false) therefore sets the flag and light text clears it. The
            // current flags are read and modified so that other system-UI flags survive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                if (!isTextLight) {
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!isTextLight) {
                    window.setStatusBarColor(Color.BLACK);
                } else {
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }
    }

}
