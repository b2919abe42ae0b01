/*
 * Draws a recording indicator: a centred text label with eight rounded bars on each side that act
 * as a scrolling volume meter. Callers push one volume sample per `refreshWave` call (usually
 * through `refreshTextAndWave`), read from a `MediaRecorder`'s max amplitude. Each sample enters
 * the bar list at the inner end and pushes the oldest one out, and `onDraw` lays the bars out from
 * the text's measured width. The refresh methods and the drawing loop lock on the same view
 * instance and repaint with `postInvalidate`, so samples can come from a non-UI thread. `reset`
 * clears the text and flattens every bar.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaRecorder;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 语音条
 */
public class LineWaveVoiceView extends View {

    //声波最大等级，也是每侧的声波条数
    private static final int WAVE_MAX_LEVEL = 8;

    /**
     * Resting bar heights, all set to the minimum height in `initData`, and copied back into the
     * list by `reset`.
     */
    private final Integer[] DEFAULT_WAVE_HEIGHT = new Integer[WAVE_MAX_LEVEL];

    private RectF mRectRight = new RectF();
    private RectF mRectLeft = new RectF();
    private int mLineColor;
    private float mLineWidth;
    private float mTextSize;
    private int mTextColor;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText, mDefaultText;
    /**
     * Holds exactly WAVE_MAX_LEVEL heights, because every `refreshWave` adds one and removes one.
     * Index 0 is the newest sample, drawn next to the text, and `onDraw` reads indexes 0 to 7 by
     * position.
     */
    private LinkedList<Integer> mWaveList = new LinkedList<>();
    private int mMinWaveHeight;
    /**
     * Pixel height of one volume step. The minimum height is also one step, so a level-n sample is
     * (n + 1) steps high.
     */
    private int mLevelHeight;

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        mLevelHeight = DensityUtil.dip2pxInt(getContext(), 0.3f);
        mMinWaveHeight = mLevelHeight;
        for (int i = 0; i < DEFAULT_WAVE_HEIGHT.length; i++) DEFAULT_WAVE_HEIGHT[i] = mMinWaveHeight;
        resetList(mWaveList, DEFAULT_WAVE_HEIGHT);
        mLineWidth = DensityUtil.dip2pxInt(getContext(), 3.f);
        mTextSize = DensityUtil.sp2pxInt(getContext(), 16);
        mLineColor = ResourcesUtil.getResourcesColor(getContext(), R.color.orange);
        mTextColor = ResourcesUtil.getResourcesColor(getContext(), R.color.colorDeepGray);
        mDefaultText = "";
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        final int centre_w = viewWidth / 2;
        final int centre_h = viewHeight / 2;
        //重设画笔
        mPaint.setStrokeWidth(0);

        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);

        String realText = mText;
        if (TextUtils.isEmpty(realText)) {
            realText = mDefaultText;
        }
        float textWidth = mPaint.measureText(realText);
        // Since `ascent()` is negative, subtracting half of (`ascent` + `descent`) puts the text's
        // vertical centre on `centre_h`.
        canvas.drawText(realText, centre_w - textWidth / 2, centre_h - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);

        mPaint.setColor(mLineColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setAntiAlias(true);

        /*********上下变化*********/
        int roundedPxNumber = 6;
        // Widens the text gap by 10% so the inner bars don't touch the label, even when the label
        // is empty.
        textWidth *= 1.1f;
        // Locks on the same monitor as the `synchronized` refresh methods, so the list can't
        // change while the bars are laid out.
        synchronized (this) {
        for (int i = 0; i < WAVE_MAX_LEVEL; i++) {
            // Bar i on each side spans from (2i+1) to (2i+2) line widths beyond half the text gap,
            // so bars and gaps are both one line wide. For example, with `mLineWidth` 9 and a
            // scaled text width of 110, bar 0 on the right spans `centre_w`+64 to `centre_w`+73,
            // and bar 1 spans +82 to +91.
            mRectRight.left = centre_w + (i * 2 * mLineWidth + mLineWidth * 1) + textWidth / 2;
            // The stored height is multiplied by `mLineWidth` and centred on `centre_h`.
            mRectRight.top = centre_h - (mWaveList.get(i) * mLineWidth / 2);
            mRectRight.right = centre_w + (i * 2 * mLineWidth + mLineWidth * 2) + textWidth / 2;
            mRectRight.bottom = centre_h + (mWaveList.get(i) * mLineWidth / 2);

            mRectLeft.left = centre_w - (i * 2 * mLineWidth + mLineWidth * 2) - textWidth / 2;
            mRectLeft.top = centre_h - (mWaveList.get(i) * mLineWidth / 2);
            mRectLeft.right = centre_w - (i * 2 * mLineWidth + mLineWidth * 1) - textWidth / 2;
            mRectLeft.bottom = centre_h + (mWaveList.get(i) * mLineWidth / 2);
            canvas.drawRoundRect(mRectRight, roundedPxNumber, roundedPxNumber, mPaint);
            canvas.drawRoundRect(mRectLeft, roundedPxNumber, roundedPxNumber, mPaint);
        }
        }
    }

    /**
     * Updates the text and the waves, then repaints once instead of twice.
     */
    public synchronized void refreshTextAndWave(String text, MediaRecorder mMediaRecorder) {
        refreshText(text, false);
        refreshWave(mMediaRecorder, false);
        postInvalidate();
    }

    public synchronized void refreshWave(MediaRecorder mMediaRecorder, boolean postInvalidate) {
        int amplitude = mMediaRecorder.getMaxAmplitude();
        // Scales the amplitude to a level from 0 to 7. For example, 16384*8/32768 = 4, and 32767
        // gives 7. Integer division truncates, so amplitudes below 4096 give 0.
        int noise_volume_db = amplitude * 8 / 32768;
        // Gives a level of 1 to quiet but real sound, so that, for example, an amplitude of 2000
        // (which truncates to 0) still moves a bar. At 1500 or below the bar stays at the minimum
        // height.
        if (noise_volume_db <= 0 && amplitude > 1500) noise_volume_db = 1;
        int level = noise_volume_db;
        final int h = mMinWaveHeight + mLevelHeight * level;

        // Together with `removeLast`, this shifts every bar one slot outward and keeps the list
        // size fixed at eight.
        mWaveList.addFirst(h);
        mWaveList.removeLast();
        if (postInvalidate) postInvalidate();
    }

    public synchronized void refreshText(@StringRes int textId, boolean posInvalidate) {
        refreshText(getContext().getString(textId), posInvalidate);
    }

    public synchronized void refreshText(String text, boolean posInvalidate) {
        mText = text;
        if (posInvalidate) postInvalidate();
    }

    public synchronized void setDefaultText(@StringRes int textId) {
        setDefaultText(getContext().getString(textId));
    }

    /**
     * Stores an empty string in place of null, so `onDraw` always has a string to measure when
     * `mText` is empty.
     */
    public synchronized void setDefaultText(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        mDefaultText = text;
    }

    /**
     * Clears `mText`, so the default text is shown again, and refills the bars with the resting
     * heights.
     */
    public synchronized void reset() {
        mText = null;
        resetList(mWaveList, DEFAULT_WAVE_HEIGHT);
        postInvalidate();
    }

    private static void resetList(List<Integer> list, Integer[] values) {
        list.clear();
        Collections.addAll(list, values);
    }

    public void setLineColor(int mLineColor) {
        this.mLineColor = mLineColor;
    }

    public void setLineWidth(float mLineWidth) {
        this.mLineWidth = mLineWidth;
    }

    public void setTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
    }

    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }
}
