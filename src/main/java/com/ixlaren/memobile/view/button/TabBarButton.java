/*
 * Tab button made of an icon above or beside a title, with separate icon and text colour for the
 * selected and unselected states. The two setters only store values; setSelected or setUnSelected
 * then applies one state to the inflated views. The title is stored only by
 * setUnSelectedStateResource, so that setter has to run before either state shows a title.
 */
package com.ixlaren.memobile.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.mmuilayer.R;

public class TabBarButton extends LinearLayout {

  /**
   * All state values start at 0 or null, and the apply methods treat 0 as not yet set.
   */
  private int mUnImgSelectedResource;
  private int mTextUnSelectedcolor;
  private int mImgSelectedResource;
  private int mTextSelectedcolor;
  private String mTitle;

  private ImageView mImg;
  private TextView mTv;

  public TabBarButton(Context context) {
    super(context);
    init(context);
  }

  public TabBarButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public TabBarButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }


  private void init(Context context) {
    // The two-argument inflate attaches the layout to this view, so the lookups search its own
    // children.
    View mRootView = LayoutInflater.from(context).inflate(R.layout.view_tabbarbutton, this);
    mImg = (ImageView) mRootView.findViewById(R.id.mImg);
    mTv = (TextView) mRootView.findViewById(R.id.mTitle);
  }

  /**
   * 设置选中状态的setter 可以设置成图标资源
   * 
   * @param mImgSelectedResource 选中时候的资源
   * @param mTextSelectedcolor 选中时候的字体颜色
   */
  public void setSeletedStateResource(int mImgSelectedResource, int mTextSelectedcolor) {
    // Only stores the values; nothing on screen changes until setSelected runs.
    this.mImgSelectedResource = mImgSelectedResource;
    this.mTextSelectedcolor = mTextSelectedcolor;
  }

  /**
   * 设置非选中状态的setter还有标题
   * 
   * @param mUnImgSelectedResource 非选中时候的图片资源
   * @param mTitle 文字
   * @param mTextUnSelectedcolor 非选中时候的字体颜色
   */
  public void setUnSelectedStateResource(int mUnImgSelectedResource, String mTitle,
      int mTextUnSelectedcolor) {
    this.mUnImgSelectedResource = mUnImgSelectedResource;
    this.mTextUnSelectedcolor = mTextUnSelectedcolor;
    this.mTitle = mTitle;
  }

  /**
   * 调用该方法使得整个TabBarButton显示出来并且也是选中状态 确保调用之前已经设置好选中状态下的资源
   */
  public void setSelected() {
    // A colour of 0 is treated as unset, so a fully transparent selected colour makes this call do
    // nothing. The title is not checked here: if setUnSelectedStateResource has not run, mTitle is
    // null and the TextView shows empty text.
    if (0 != mImgSelectedResource && 0 != mTextSelectedcolor) {
      mImg.setImageResource(mImgSelectedResource);
      mTv.setTextColor(mTextSelectedcolor);
      mTv.setText(mTitle);
    }
  }

  /**
   * 调用该方法使得整个TabBarButton显示出来并且也是非选中状态 确保调用之前已经设置好非选中状态下的资源
   */
  public void setUnSelected() {
    // Unlike setSelected, this also requires a non-null title. If the icon id or the colour is 0,
    // or the title is null, the views keep what they last showed.
    if (0 != mUnImgSelectedResource && 0 != mTextUnSelectedcolor && null != mTitle) {
      mImg.setImageResource(mUnImgSelectedResource);
      mTv.setTextColor(mTextUnSelectedcolor);
      mTv.setText(mTitle);
    }
  }

}
