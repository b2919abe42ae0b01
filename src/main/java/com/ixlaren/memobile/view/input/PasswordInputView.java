/*
 * An edit box that draws its own look. setBackground(null) and a hidden cursor remove the usual
 * styling, and onDraw does not call super, so the normal text drawing is skipped. onDraw splits
 * the width into mPasswordLength equal cells, strokes a rounded border around each, and fills one
 * cell per typed character with a dot or that character. setPasswordLength keeps the length filter
 * and the cell count equal, so the text never holds more characters than there are cells.
 */
package com.ixlaren.memobile.view.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A code box drawn as a row of cells, one per character (digits only); typed characters show as
 * dots (or as digits when not masked).
 */
public class PasswordInputView extends AppCompatEditText {

    public static final int DEFAULT_LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mPasswordLength = DEFAULT_LENGTH;
    private boolean mMasked = true;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // 2 dp in pixels; with a display density of 3 this is 6 px.
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mDotPaint.setColor(Color.parseColor("#333333"));
        mDotPaint.setTextAlign(Paint.Align.CENTER);
        mDotPaint.setTextSize(getTextSize());
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackground(null);
        // Installs the length filter, because setting the field alone would not limit input.
        setPasswordLength(DEFAULT_LENGTH);
    }

    public int getPasswordLength() {
        return mPasswordLength;
    }

    public void setPasswordLength(int length) {
        mPasswordLength = length;
        // This replaces every filter that was set before.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        invalidate();
    }

    /**
     * true shows dots instead of the digits.
     */
    public void setMasked(boolean masked) {
        mMasked = masked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Example: a width of 600 and a length of 6 give cells 100 px wide.
        float cell = (float) w / mPasswordLength;
        float inset = mBorderPaint.getStrokeWidth();
        CharSequence text = getText() == null ? "" : getText();
        for (int i = 0; i < mPasswordLength; i++) {
            // Each cell is inset by the stroke width on every side so the borders of neighbouring
            // cells do not touch.
            mRect.set(i * cell + inset, inset, (i + 1) * cell - inset, h - inset);
            canvas.drawRoundRect(mRect, inset * 2, inset * 2, mBorderPaint);
            if (i < text.length()) {
                float cx = mRect.centerX();
                float cy = mRect.centerY();
                if (mMasked) {
                    // The dot's radius is one eighth of the smaller of the cell's width and
                    // height.
                    canvas.drawCircle(cx, cy, Math.min(cell, h) / 8f, mDotPaint);
                } else {
                    Paint.FontMetrics fm = mDotPaint.getFontMetrics();
                    // Moving the baseline by minus half of ascent plus descent puts the glyph's
                    // vertical middle on the cell's centre.
                    canvas.drawText(String.valueOf(text.charAt(i)), cx, cy - (fm.ascent + fm.descent) / 2, mDotPaint);
                }
            }
        }
    }
}
