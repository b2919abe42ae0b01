package com.ixlaren.memobile.view.refreshrecyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.ixlaren.memobile.base.BaseView;
import com.ixlaren.persistencelayer.http.threadpool.ThreadFactory;

import java.lang.ref.WeakReference;

/**
 * @Title:ArrowView
 * @Description: 箭头动画
 */
public class ArrowView extends BaseView {

    private static final int DEGREE_180 = 180;
    private static final int DEGREE_360 = 360;
    private static final int DEGREE_0 = 0;

    /**
     * Used both as the message what and arg1. DOWN is 0° of rotation and UP is 180°.
     */
    public static final int UP = 1;
    public static final int DOWN = -1;

    private float mBitmapStartX, mBitmapStartY;
    private float mHalfWidth, mHalfHeight;
    private float mEveryDegree;
    private float mWholeDegree;
    private Paint mPaint;
    private Bitmap mArrowBitmap;
    private boolean mIsReady;
    private long mDuration;
    private ArrowHandler handler;
    private int mMeasureLength = 0;
    private int mRunningDirection;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new ArrowHandler(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLUE);
        mDuration = 1000;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first exact height spec is kept and reused as the width spec, so the view is square.
        // For example, an exact 60 px height gives a 60 px width, even if the height later
        // changes.
        if (mMeasureLength == 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            if (mode == MeasureSpec.EXACTLY) {
                mMeasureLength = heightMeasureSpec;
                widthMeasureSpec = mMeasureLength;
            }
        } else {
            widthMeasureSpec = mMeasureLength;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Drawing stays off until the new bitmap is built. The bitmap is half the view width,
        // rounded: w = 61 gives 31 px starting at x = (61 - 31) / 2 = 15.
        mIsReady = false;
        mHalfWidth = w / 2.0f;
        mHalfHeight = h / 2.0f;
        int mBitmapWidth = (int) (w / 2.0f + 0.5);
        mBitmapStartX = (w - mBitmapWidth) / 2;
        mBitmapStartY = 0;
        createArrowBitmap(mBitmapWidth, h);
    }

    private void createArrowBitmap(int width, int height) {
        // The bitmap is built on a computation thread, so the redraw is requested with
        // postInvalidate.
        ThreadFactory.computation().execute(new Runnable() {
            @Override
            public void run() {
                // 生成箭头顶部的矩形
                float rectangleWidth = width / 2.0f;// 矩形宽度为当前宽度的一半
                // For height 60: rectangle 0–10, gap to 16, shaft 16–40, and head 40–60 with its
                // tip at the bottom centre, so at 0° the arrow points down.
                float rectangleHeight = height / 6.0f;// 矩形高度为当前高度的1/6
                float rectangleStartX = (width - rectangleWidth) / 2.0f;
                float rectangleStartY = 0;
                float rectangleEndX = rectangleStartX + rectangleWidth;
                float rectangleEndY = rectangleStartY + rectangleHeight;


                // 生成箭头的杆和头部
                float arrowStartX1 = rectangleStartX;
                float arrowStartY1 = rectangleEndY + height / 10.0f;
                float arrowEndX1 = rectangleEndX;
                float arrowEndY1 = arrowStartY1;
                float arrowStartX2 = rectangleEndX;
                float arrowStartY2 = arrowEndY1 + height / 2.5f;
                float arrowEndX2 = width;
                float arrowEndY2 = arrowStartY2;
                float arrowStartX3 = width / 2;
                float arrowStartY3 = height;
                float arrowStartX4 = 0;
                float arrowStartY4 = arrowStartY2;
                float arrowStartX5 = rectangleStartX;
                float arrowStartY5 = arrowStartY2;

                float[] arrowCoo1 = {arrowStartX1, arrowStartY1};
                float[] arrowCoo2 = {arrowEndX1, arrowEndY1};
                float[] arrowCoo3 = {arrowStartX2, arrowStartY2};
                float[] arrowCoo4 = {arrowEndX2, arrowEndY2};
                float[] arrowCoo5 = {arrowStartX3, arrowStartY3};
                float[] arrowCoo6 = {arrowStartX4, arrowStartY4};
                float[] arrowCoo7 = {arrowStartX5, arrowStartY5};
                RectF rectangleRectF = new RectF(rectangleStartX, rectangleStartY, rectangleEndX, rectangleEndY);

                Path path = new Path();
                path.addRect(rectangleRectF, Path.Direction.CW);

                path.moveTo(arrowCoo1[0], arrowCoo1[1]);
                path.lineTo(arrowCoo2[0], arrowCoo2[1]);
                path.lineTo(arrowCoo3[0], arrowCoo3[1]);
                path.lineTo(arrowCoo4[0], arrowCoo4[1]);
                path.lineTo(arrowCoo5[0], arrowCoo5[1]);
                path.lineTo(arrowCoo6[0], arrowCoo6[1]);
                path.lineTo(arrowCoo7[0], arrowCoo7[1]);

                mArrowBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mArrowBitmap);
                // The paint's default fill style closes the shaft-and-head outline from the last
                // point back to the first.
                canvas.drawPath(path, mPaint);
                mIsReady = true;
                postInvalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsReady) {
            int sc = canvas.save();
            canvas.rotate(mWholeDegree, mHalfWidth, mHalfHeight);
            canvas.drawBitmap(mArrowBitmap, mBitmapStartX, mBitmapStartY, mPaint);
            canvas.restoreToCount(sc);
        }
    }

    private void startAnimation(float startDegree, int upDown) {
        mWholeDegree = startDegree;
        // 180° is split into duration/30 ticks, so 1000 ms gives 5.4° per tick. Ticks are re-sent
        // without delay, so duration sets the step size, not a clock time.
        mEveryDegree = DEGREE_180 / (mDuration / 30f);
        Message msg = new Message();
        msg.what = upDown;
        // arg1 records the newest direction, and a loop running the other way ends on its next
        // tick.
        msg.arg1 = upDown;
        handler.sendMessage(msg);
    }

    /**
     * The colour is drawn into the bitmap, so a change shows only after the next size change
     * rebuilds it.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setUpOrDown(int upDown) {
        if (upDown != UP && upDown != DOWN) {
            throw new RuntimeException("参数错误，请使用常量UP或者DOWN");
        }
        switch (upDown) {
            case UP:
                mWholeDegree = DEGREE_180;
                break;
            case DOWN:
                mWholeDegree = DEGREE_0;
                break;
        }
        // Before the bitmap is ready, only the angle is stored. A running animation is not stopped
        // and continues from the new angle.
        if (mIsReady) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            } else {
                invalidate();
            }
        }
    }

    public void setDuration(long duration) {
        if (duration <= 0) {
            throw new RuntimeException("毫秒数需要大于0");
        }
        // Takes effect from the next up() or down(), where the step is computed.
        mDuration = duration;
    }

    /** 将箭头向上 */
    public synchronized void up() {
        // up() always animates from 0° to 180°, and down() from 180° to 360°, ending as 0°, so
        // both turn the same way. A call in mid-animation restarts from the start angle.
        if (mWholeDegree == DEGREE_180) {
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        startAnimation(DEGREE_0, UP);
    }

    /** 将箭头向下 */
    public synchronized void down() {
        if (mWholeDegree == DEGREE_0) {
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        startAnimation(DEGREE_180, DOWN);
    }

    /** 隐藏箭头 */
    public void hide() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    /** 动画处理的handler 避免内存泄漏而设置为静态内部类 通过弱引用关联外部类 */
    private static class ArrowHandler extends Handler {
        WeakReference<ArrowView> mArrowReference;

        public ArrowHandler(ArrowView arrowView) {
            mArrowReference = new WeakReference<>(arrowView);
        }

        @Override
        public void handleMessage(Message msg) {
            ArrowView arrowView = mArrowReference.get();
            if (arrowView == null) {
                return;
            }

            // Follow-up ticks come from sendEmptyMessage with arg1 0, so they keep the current
            // direction.
            if (msg.arg1 == UP || msg.arg1 == DOWN) {
                arrowView.mRunningDirection = msg.arg1;
            }
            switch (msg.what) {
                case UP:
                    if (arrowView.mRunningDirection ==  UP) {
                        doAction(arrowView, msg, DEGREE_180, DEGREE_180);
                    }
                    break;
                case DOWN:
                    if (arrowView.mRunningDirection == DOWN) {
                        doAction(arrowView, msg, DEGREE_360, DEGREE_0);
                    }
                    break;
            }
        }

        private void doAction(ArrowView arrowView, Message msg, int maxDegree, int endDegree) {
            // A hidden view snaps to the end angle and stops ticking.
            if (arrowView.getVisibility() == View.GONE) {
                arrowView.mWholeDegree = endDegree;
                return;
            }

            arrowView.mWholeDegree += arrowView.mEveryDegree;
            if (arrowView.mWholeDegree < maxDegree) {
                arrowView.invalidate();
                sendEmptyMessage(msg.what);
            } else {
                // Snapping to exactly 180 or 0 lets up() and down() detect that no turn is needed.
                arrowView.mWholeDegree = endDegree;
                arrowView.invalidate();
            }
        }
    }
}
