/*
 * A horizontal slider that snaps to a fixed number of evenly spaced levels. It draws a base line
 * with one tick per level, optional titles above chosen ticks, and a shadowed round thumb. The
 * setters and addLevelTitle only store values, and onSizeChanged turns them into pixel positions,
 * so they must be called before the view is first laid out. onDraw paints from those positions.
 * onTouchEvent drags the thumb, snaps it to the nearest tick on release unless the finger moved
 * without grabbing it, and reports level changes to the OnLevelListener, using mLastOutputLevel so
 * one level is not reported twice in a row.
 */
package com.ixlaren.memobile.activity.textsizesetting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Dimension;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class LevelBar extends View{
    /**
     * 线y坐标，等级线起点/终点y坐标，圆形指示器x/y坐标
     */
    private float mLineStartY, mLineEndY, mLevelStartY, mLevelEndY, mCircleX, mCircleY;
    /**
     * levels每个等级X坐标，线起点/终点x坐标
     */
    private float[] mLevelX;
    private float mLineStartX, mLineEndX;
    /**
     * 圆形指示器半径,触摸范围
     */
    private float mCircleRadius, mTouchRange;
    /**
     * down时x值
     */
    private float mDownX;
    /**
     * 等级总数,等级线的高度,圆形指示器初始所在等级
     */
    private int mLevelCount, mLevelHeight, mCircleStartLevel;
    /**
     * 各等级标题容器,"等级标题"和线之间的距离
     */
    private SparseArray<LevelTitleBean> mLevelTitleList;
    private int mLevelTitleSpacing;
    /**
     * 上一次回调的等级
     */
    private int mLastOutputLevel;
    /**
     * 线/等级标题/圆形指示器画笔
     */
    private Paint mLinePaint, mTextPaint, mCirclePaint;
    /**
     * 是否触摸到圆形指示器，之后有无滑动
     */
    private boolean mIsTouchCircle, mIsMoveWithOutTouchCircle;
    /**
     * 线占整个控件宽度的比例
     */
    private float mLineWidthProportion;
    /**
     * 等级回调
     */
    private OnLevelListener mOnLevelListener;
    public LevelBar(Context context) {
        this(context, null);
    }

    public LevelBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Software layer so the shadow layer set on mCirclePaint in setCircleRadius is drawn for
        // the circle, which hardware-accelerated drawing does not support for shapes on many
        // platform versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        init();
    }

    private void init() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.BLACK);
        mLinePaint.setStrokeWidth(1);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setStrokeWidth(2);

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(Color.WHITE);

        mLevelTitleList = new SparseArray<>();
        mLineWidthProportion = 1.0f;
        mLastOutputLevel = -1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int mWidth = w - getPaddingLeft() - getPaddingRight();
        int mHeight = h - getPaddingTop() - getPaddingBottom();
        //线\等级\文字的Y坐标
        mLineStartY = mHeight * 2 / 3 + getPaddingTop();
        mLineEndY = mLineStartY;
        //线的X坐标
        float lineWidth = mWidth * mLineWidthProportion;
        // Centres the line: content width 400 and proportion 0.8 give lineWidth 320, running from
        // x 40 to 360 with no padding.
        mLineStartX = (mWidth - lineWidth) / 2 + getPaddingLeft();
        mLineEndX = mLineStartX + lineWidth;
        //等级线的X坐标
        float spacing = lineWidth / (mLevelCount - 1);
        mLevelX = new float[mLevelCount];
        mLevelX[0] = mLineStartX;
        for (int i = 1; i < mLevelX.length; i++) {
            mLevelX[i] = mLevelX[i-1] + spacing;
        }
        //等级线的Y坐标
        float halfLevelHeight = mLevelHeight / 2;
        mLevelStartY = mLineStartY - halfLevelHeight;
        mLevelEndY = mLineStartY + halfLevelHeight;
        //文字的位置
        for (int i = 0; i < mLevelTitleList.size(); i++) {
            int whichLevel = mLevelTitleList.keyAt(i);
            LevelTitleBean bean = mLevelTitleList.valueAt(i);
            // A title for a level outside 0..mLevelCount-1 fails here, at layout time, not in
            // addLevelTitle.
            if (whichLevel < 0 || whichLevel >= mLevelX.length) {
                throw new RuntimeException("whichLevel超出范围");
            }
            float levelX = mLevelX[whichLevel];
            // Centres the title on its tick; y is the text baseline, mLevelTitleSpacing above the
            // tick top.
            float mTextStartX = levelX - bean.mTextWidth / 2;
            float mTextStartY = mLevelStartY - mLevelTitleSpacing;

            bean.mTextStartX = mTextStartX;
            bean.mTextStartY = mTextStartY;
        }
        //圆形指示器位置
        mCircleX = mLevelX[mCircleStartLevel];
        mCircleY = mLineStartY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制线
        canvas.drawLine(mLineStartX, mLineStartY, mLineEndX, mLineEndY, mLinePaint);
        //绘制等级线
        for (float levelX : mLevelX) {
            canvas.drawLine(levelX, mLevelStartY, levelX, mLevelEndY, mLinePaint);
        }
        //绘制等级标题文字
        for (int i = 0; i < mLevelTitleList.size(); i++) {
            LevelTitleBean bean = mLevelTitleList.valueAt(i);
            // One text paint serves all titles, so each title's own size is set before it is
            // drawn.
            mTextPaint.setTextSize(bean.mTextSize);
            canvas.drawText(bean.mTitle, bean.mTextStartX, bean.mTextStartY, mTextPaint);
        }
        //绘制圆形指示器
        canvas.drawCircle(mCircleX, mCircleY, mCircleRadius, mCirclePaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = event.getX();
                float downY = event.getY();
                // The hit test is a square of side 2 * mTouchRange (1.5 times the radius) around
                // the thumb centre, with exclusive bounds.
                mIsTouchCircle = mDownX > mCircleX - mTouchRange && mDownX < mCircleX + mTouchRange &&
                        downY > mCircleY - mTouchRange && downY < mCircleY + mTouchRange;
                mIsMoveWithOutTouchCircle = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                if (mIsTouchCircle) {
                    // The thumb follows the finger freely between the first and last tick;
                    // snapping waits for up.
                    mCircleX = event.getX();
                    if (mCircleX > mLevelX[mLevelX.length-1]) {
                        mCircleX = mLevelX[mLevelX.length-1];
                    } else if (mCircleX < mLevelX[0]){
                        mCircleX = mLevelX[0];
                    }
                    invalidate();
                    mIsMoveWithOutTouchCircle = false;
                    if (mOnLevelListener != null) {
                        // Reports the last tick at or left of the thumb: the first tick greater
                        // than x ends the loop with level i-1, so ticks 40, 120, 200 and x 130
                        // stop at i 2, giving level 1. Clamping keeps i-1 from being -1, and x
                        // exactly on the last tick, which no tick exceeds, is caught by the second
                        // branch.
                        for (int i = 0; i < mLevelX.length; i++) {
                            if (mCircleX < mLevelX[i]) {
                                if (mLastOutputLevel != i-1) {
                                    mOnLevelListener.onLevel(i-1);
                                    mLastOutputLevel = i-1;
                                }
                                break;
                            } else if (mCircleX == mLevelX[mLevelX.length-1]) {
                                if (mLastOutputLevel != mLevelX.length-1) {
                                    mOnLevelListener.onLevel(mLevelX.length-1);
                                    mLastOutputLevel = mLevelX.length-1;
                                }
                                break;
                            }
                        }
                    }
                } else if (!mIsMoveWithOutTouchCircle) {
                    // Any horizontal change from the down x marks an off-thumb drag; once true it
                    // stays true until the next down, so the release leaves the thumb where it is.
                    mIsMoveWithOutTouchCircle = Math.abs(mDownX - event.getX()) == 0 ? false : true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Runs for a tap anywhere on the bar, which makes the thumb jump to the nearest
                // tick, and at the end of a thumb drag.
                if (!mIsMoveWithOutTouchCircle) {
                    //Up时进行吸附处理
                    mCircleX = event.getX();
                    int levelIndex = 0;
                    if (mCircleX > mLevelX[mLevelX.length-1]) {
                        levelIndex = mLevelX.length-1;
                        mCircleX = mLevelX[mLevelX.length-1];
                    } else if (mCircleX < mLevelX[0]) {
                        levelIndex = 0;
                        mCircleX = mLevelX[0];
                    } else {
                        float lastDiff = -1;
                        // Ticks ascend, so distances fall and then rise, and the loop stops at the
                        // first rise. Ties use <= and pick the right tick: ticks 40, 120, 200 and
                        // x 80 give distances 40, 40, then 120 breaks, choosing index 1. x 150
                        // gives 110, 30, 50, also index 1.
                        for (int i = 0; i < mLevelX.length; i++) {
                            float diff = Math.abs(mLevelX[i] - mCircleX);
                            if (lastDiff == -1 || diff <= lastDiff) {
                                lastDiff = diff;
                                levelIndex = i;
                            } else {
                                break;
                            }
                        }
                        mCircleX = mLevelX[levelIndex];
                    }
                    invalidate();
                    if (mOnLevelListener != null && levelIndex != mLastOutputLevel) {
                        mOnLevelListener.onLevel(levelIndex);
                        mLastOutputLevel = levelIndex;
                    }
                }
                break;
            }
        }
        // Consumes every event so the later move and up events of the gesture keep arriving.
        return true;
    }


    public interface OnLevelListener {
        void onLevel(int level);
    }

    public void setOnLevelListener(OnLevelListener levelListener) {
        this.mOnLevelListener = levelListener;
    }

    public void setCircleRadius(@Dimension int radius) {
        this.mCircleRadius = radius;
        // The shadow blur is a third of the radius, truncated, and the touch range is 1.5 times
        // the radius: radius 20 gives blur 6 and range 30. Both apply on the next draw and touch
        // without a relayout.
        int shadowRadius = (int) (mCircleRadius / 3);
        mCirclePaint.setShadowLayer(shadowRadius, 0, 0, Color.GRAY);
        mTouchRange = this.mCircleRadius * 1.5f;
    }
    /**
     * This and the setters below only store values used by the next onSizeChanged; none requests a
     * layout or redraw.
     */
    public void setLevelLineWidthProportion(float widthProportion) {
        this.mLineWidthProportion = widthProportion;
    }
    public void setCircleStartLevel(int startLevel) {
        this.mCircleStartLevel = startLevel;
    }
    public void setLevelCount(int levelCount) {
        this.mLevelCount = levelCount;
    }
    public void setLevelHeight(@Dimension int height) {
        this.mLevelHeight = height;
    }
    public void setLevelTitleSpacing(@Dimension int spacing) {
        this.mLevelTitleSpacing = spacing;
    }
    /**
     * Measures the title width now with its own text size; a second title for the same level
     * replaces the first. Its position is set in onSizeChanged.
     */
    public void addLevelTitle(String title, float textSize, int whichLevel) {
        mTextPaint.setTextSize(textSize);
        float textWidth = mTextPaint.measureText(title);
        mLevelTitleList.put(whichLevel, new LevelTitleBean(title, textSize,  textWidth));
    }
    /**
     * mTextStartX and mTextStartY stay 0 until onSizeChanged fills them.
     */
    private class LevelTitleBean {
        private String mTitle;
        private float mTextSize, mTextWidth, mTextStartX, mTextStartY;

        private LevelTitleBean(String title, float textSize, float textWidth) {
            mTitle = title;
            mTextSize = textSize;
            mTextWidth = textWidth;
        }
    }
}
