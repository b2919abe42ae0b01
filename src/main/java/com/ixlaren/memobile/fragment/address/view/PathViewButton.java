/*
 * Compound LinearLayout that inflates btn_naviscroview into itself and shows a label with an
 * optional arrow on its right, carrying a NaviBean the caller attaches so a tapped button can be
 * traced back to its data. Every constructor runs initUI, so the label and arrow fields are set
 * before any setter can be called.
 */
package com.ixlaren.memobile.fragment.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.bean.NaviBean;

/**
 * 导航按钮
 */
public class PathViewButton extends LinearLayout {

    @BindView(R.id.tvName)
    TextView mNameTextView;
    @BindView(R.id.ivArrow)
    ImageView mArrowImageView;
    public boolean mEnableOncallback = true;
    /**
     * Holds the caller's bean as given, with no copy; it stays null until setNavibean is called.
     */
    NaviBean mNavibean = null;

    public PathViewButton(Context context) {
        super(context);
        initUI(context);
    }

    public PathViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public void initUI(Context context) {
        // With attachToRoot true, the inflated children become children of this LinearLayout, and
        // binding must come after inflation because it looks the ids up among them.
        LayoutInflater.from(context).inflate(R.layout.btn_naviscroview, this, true);
        ButterKnife.bind(this);
    }

    /** 设置显示文字 */
    public void setText(String text) {
        mNameTextView.setText(text);
    }

    /** 获取显示文字 */
    public String getText() {
        return mNameTextView.getText().toString();
    }

    public void setTextColor(int color) {
        mNameTextView.setTextColor(color);
    }


    /** 设置是否具有右方箭头 */
    public void setArrowVisibility(int visible) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        mArrowImageView.setVisibility(visible);
    }


    /** 获取Bean */
    public NaviBean getNavibean() {
        return mNavibean;
    }

    /** 设置Bean */
    public void setNavibean(NaviBean navibean) {
        this.mNavibean = navibean;
    }

}
