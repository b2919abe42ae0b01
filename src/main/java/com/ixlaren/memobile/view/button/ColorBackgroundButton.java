/*
 * Text button drawn on a rounded, solid-colour GradientDrawable with white text. It darkens while
 * pressed by putting a gray multiply filter on its background and clears the filter on release or
 * cancel.
 */
package com.ixlaren.memobile.view.button;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixlaren.memobile.mmuilayer.R;

public class ColorBackgroundButton extends AppCompatTextView {

  /**
   * The one background drawable created in init; setButtonBackgroundColor recolours this same
   * object.
   */
  private GradientDrawable mGradientDrawable;

  public ColorBackgroundButton(Context context) {
    super(context);
    init(context, null);
  }

  public ColorBackgroundButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ColorBackgroundButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * setBackground needs API 16, which the annotation records.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void init(Context context, AttributeSet attrs) {
    TypedArray ta =
        context.obtainStyledAttributes(attrs, R.styleable.mycolorbackgroundbutton);

    // A default of 0 marks the attribute as unset. A colour that really resolves to 0 (fully
    // transparent) is therefore also replaced by the green fallback.
    int c = ta.getColor(R.styleable.mycolorbackgroundbutton_buttonbackgroundcolor, 0);
    ta.recycle();

    mGradientDrawable = new GradientDrawable();
    if (c != 0) {
      mGradientDrawable.setColor(c);
    } else {
      mGradientDrawable.setColor(getResources().getColor(android.R.color.holo_green_light));
    }
    // GradientDrawable takes the radius in pixels, so the corners are 10 px whatever the screen
    // density.
    mGradientDrawable.setCornerRadius(10);
    setBackground(mGradientDrawable);
    setTextColor(Color.WHITE);
    this.setClickable(true);
  }

  /**
   * The colour goes into the drawable already in use, so the pressed gray filter keeps working on
   * the new colour.
   */
  public void setButtonBackgroundColor(int color) {
    mGradientDrawable.setColor(color);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    Drawable drawable = getBackground();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A disabled button gets no tint on press, but up and cancel still clear any filter.
        if (isEnabled()) {
          drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
        break;
      case MotionEvent.ACTION_CANCEL: {
        drawable.clearColorFilter();
      }
      break;
      case MotionEvent.ACTION_UP: {
        drawable.clearColorFilter();
      }
      break;
      default:
        break;
    }
    // The base TextView still handles the event, so click listeners fire as usual.
    return super.onTouchEvent(event);
  }
}
