package com.ixlaren.memobile.view.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An iOS-style on/off switch: a rounded track with a round thumb, flipped by a tap. Listeners hear
 * only changes made by the user; {@link #setState(boolean)} sets the state quietly.
 */
public class IOSSwitchButton extends View implements View.OnClickListener {

    /**
     * Hears the switch being flipped by the user.
     */
    public interface OnStateChangeListener {
        void onStateChanged(boolean isOn);
    }

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mIsOn;
    private OnStateChangeListener mListener;

    public IOSSwitchButton(Context context) {
        this(context, null);
    }

    public IOSSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(this);
    }

    public boolean isOn() {
        return mIsOn;
    }

    public boolean getState() {
        return mIsOn;
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setState(boolean isOn) {
        if (mIsOn != isOn) {
            mIsOn = isOn;
            invalidate();
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Flips the state as a tap does, and tells the listener.
     */
    public void toggle() {
        mIsOn = !mIsOn;
        invalidate();
        if (mListener != null) {
            mListener.onStateChanged(mIsOn);
        }
    }

    @Override
    public void onClick(View v) {
        if (isEnabled()) {
            toggle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (51 * density), widthMeasureSpec);
        int h = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float radius = h / 2f;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mIsOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = mIsOn ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, mPaint);
    }
}
