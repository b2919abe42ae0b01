/*
 * Horizontal pair of an image and a text inflated from a fixed layout. Thin setters and getters
 * forward to those two inner views, and the views themselves are also exposed for direct styling.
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

public class TextViewImageButton extends LinearLayout {

  private ImageView mImageView;
  private TextView mTextView;

  public TextViewImageButton(Context context) {
    this(context, null);
  }

  public TextViewImageButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    // With attachToRoot true, m_view is this view, so the lookups search this button's own
    // children.
    View m_view =
        LayoutInflater.from(context).inflate(R.layout.view_textviewimagebutton, this, true);
    mImageView = (ImageView) m_view.findViewById(R.id.iv);
    mTextView = (TextView) m_view.findViewById(R.id.tv);
  }

  public void setLeftImageResource(int resId) {
    mImageView.setImageResource(resId);
  }

  public void setRightText(String text) {
    mTextView.setText(text);
  }

  public String getRightText() {
    // toString drops any styling spans and returns only the plain characters.
    return mTextView.getText().toString();
  }

  public void setTextColor(int color) {
    mTextView.setTextColor(color);
  }

  /**
   * Returns the inflated view itself, so changes made by the caller show on screen at once.
   */
  public ImageView getImageView() {
    return mImageView;
  }

  public TextView getmTextView() {
    return mTextView;
  }
}
