/*
 * Image button that shows one drawable normally and a second while a finger is down, swapping them
 * as the view's background. It reads both drawables from XML attributes at construction, and
 * setStateChangedBackground can replace them later from resource ids.
 */
package com.ixlaren.memobile.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixlaren.memobile.mmuilayer.R;

public class StateChangedButton extends ImageView {

  private Drawable mNormalbg;
  private Drawable mTouchbg;
  /**
   * Kept so setStateChangedBackground can load drawables from resources after construction.
   */
  private Context mContext;

  public StateChangedButton(Context context) {
    super(context);
    init(context, null);
  }

  public StateChangedButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public StateChangedButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    mContext = context;
    TypedArray ta =
        context.obtainStyledAttributes(attrs, R.styleable.mystatechangedbutton_background);
    // getDrawable returns null for an attribute that is not set, so a missing normalbg leaves the
    // button with no background.
    mNormalbg = ta.getDrawable(R.styleable.mystatechangedbutton_background_normalbg);
    mTouchbg = ta.getDrawable(R.styleable.mystatechangedbutton_background_touchbg);
    ta.recycle();

    setBackgroundDrawable(mNormalbg);
    this.setClickable(true);
  }

  /**
   * Both arguments are drawable resource ids. The new normal drawable shows at once, and the new
   * touch drawable is used on the next press.
   */
  public void setStateChangedBackground(int normalbg, int touchbg) {
    mNormalbg = mContext.getResources().getDrawable(normalbg);
    mTouchbg = mContext.getResources().getDrawable(touchbg);
    setBackgroundDrawable(mNormalbg);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Touch-down swaps in the pressed drawable, and touch-up puts the normal one back; other
        // actions leave the background as it is.
        this.setBackgroundDrawable(mTouchbg);
        break;
      case MotionEvent.ACTION_UP:
        this.setBackgroundDrawable(mNormalbg);
        break;

    }
    // Passing the event on to the base view keeps click handling working.
    return super.onTouchEvent(event);
  }
}
