/*
 * Home top bar title with a main title, a subtitle and an open/close indicator. Its layout id is
 * view_home_top_bar_title, and its views are bound by HomeTopBarTitleView_ViewBinding.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;

/**
 * top bar title view of home
 */

public class HomeTopBarTitleView extends BaseItemView {


    @BindView(R.id.tv_main_title)
    TextView mTVTitle;
    @BindView(R.id.tv_sub_title)
    TextView mTVSubTitle;

    @BindView(R.id.iv_open_close)
    ImageView mIVOpenClose;

    /**
     * The one- and two-argument constructors call super directly, passing null attrs or style 0,
     * rather than chaining through this class.
     */
    public HomeTopBarTitleView(Context context) {
        super(context, null);
    }

    public HomeTopBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public HomeTopBarTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_top_bar_title;
    }


    public void setSubTitle(String subTitle){
        mTVSubTitle.setText(subTitle);
    }

    public void setSubTitle(@StringRes int resId){
        mTVSubTitle.setText(resId);
    }

    /**
     * Sets the main title, despite the parameter name subTitle.
     */
    public void setTitle(String subTitle){
        mTVTitle.setText(subTitle);
    }

    public void setTitle(@StringRes int resId){
        mTVTitle.setText(resId);
    }

    public void showOpenCloseIcon(boolean show){
        // GONE rather than INVISIBLE, so a hidden icon frees its space in the layout.
        mIVOpenClose.setVisibility(show? VISIBLE : GONE);
    }

}
