/*
 * Compound list-row button that inflates a fixed layout into itself. The layout holds a background
 * container, a name and a description text, an arrow image, a left icon and a notification text.
 * Each child is exposed as a public field so callers set text, images and visibility directly.
 */
package com.ixlaren.memobile.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.mmuilayer.R;

/**
 * 带左侧图标 并且右侧可显示文字的button
 */
public class ListItemButton extends LinearLayout {

  /**
   * Public so callers can change the inflated children without accessor methods; all of them are
   * set once in the two-argument constructor.
   */
  public RelativeLayout mLayoutBackground;
  public TextView mTvName, mTvDesc;
  public ImageView mIvInto, mIvLeftIcon;
  public TextView mIvNewNotify;


  public ListItemButton(Context context) {
    this(context, null);
  }

  public ListItemButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    // With attachToRoot true, inflate returns this view, so the lookups below search this button's
    // own children. The attrs are passed to the superclass only and are not read here.
    View m_view = LayoutInflater.from(context).inflate(R.layout.view_listitembutton, this, true);
    mLayoutBackground = (RelativeLayout) m_view.findViewById(R.id.layoutBackground);
    mTvName = (TextView) m_view.findViewById(R.id.tvName);
    mTvDesc = (TextView) m_view.findViewById(R.id.tvDesc);
    mIvInto = (ImageView) m_view.findViewById(R.id.ivInto);
    mIvLeftIcon = (ImageView) m_view.findViewById(R.id.ivLeftIcon);
    // The notification marker is a TextView even though its id and field name suggest an image,
    // and the cast expects that.
    mIvNewNotify = (TextView) m_view.findViewById(R.id.ivNewNotify);
  }
}
