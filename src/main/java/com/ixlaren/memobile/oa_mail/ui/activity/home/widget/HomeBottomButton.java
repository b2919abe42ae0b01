/*
 * Bottom tab-style button with an icon and a label, whose layout (icon on the left or on the
 * right) is chosen at runtime. The root layout is picked only when setLeftToRight runs. The
 * setters then style the ImageView and TextView bound from that layout.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.widget;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseLinearLayout;
import com.ixlaren.memobile.utils.ResourcesUtil;

/**
 * home emails bottom as tab button
 */

public class HomeBottomButton extends BaseLinearLayout{


    @BindView(R.id.iv_button_icon)
    ImageView mIVButtonIcon;
    @BindView(R.id.tv_button_text)
    TextView mTVButtonText;

    //root view of this
    private int mRootViewResId;

    public HomeBottomButton(Context context) {
        super(context);
    }

    public HomeBottomButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBottomButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns false because no layout id is known until setLeftToRight runs.
     */
    @Override
    protected boolean layoutImmediately() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return mRootViewResId;
    }


    /**
     * set bottom button is left or right
     */
    public void setLeftToRight(boolean leftToRight){
        // Drops the views of any earlier layout before initRootView is called with the new id, so
        // the side can be switched more than once.
        removeAllViews();
        mRootViewResId = leftToRight?R.layout.view_home_bottom_button_left : R.layout.view_home_bottom_button_right;
        initRootView();
    }

    public void setButtonIcon(@DrawableRes int resId){
        mIVButtonIcon.setImageResource(resId);
    }

    public void setButtonText(@StringRes int resId){
        mTVButtonText.setText(resId);
    }

    public void setButtonTextSize(@DimenRes int resId){
        float textSize = ResourcesUtil.getResourcesDimen(getContext(), resId);
        // The dimension from ResourcesUtil is applied in pixels through COMPLEX_UNIT_PX; the
        // one-argument setTextSize would read it as sp.
        mTVButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setButtonTextColor(@ColorRes int resId){
        mTVButtonText.setTextColor(ResourcesUtil.getResourcesColor(getContext(), resId));
    }
}
