/*
 * Draws the connecting line of a gesture pattern over a pad of points and turns the touches into a
 * code. A touch down clears the previous trace. Each down or move event then takes the first point
 * in list that is under the finger and not yet selected, and appends it to lineList, whose order
 * gives the code. On release the code is compared with passWord in verify mode, or handed to the
 * callback otherwise. Point states are set here but drawn by the parent, so refresh invalidates
 * both. clearDrawlineState blocks input and resets everything after a delay.
 */
package com.ixlaren.memobile.activity.gestureedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ixlaren.memobile.activity.gestureedit.common.Constants;
import com.ixlaren.memobile.activity.gestureedit.entity.GesturePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的连线层: 跟随手指把经过的点连起来, 松手时得到手势码 (经过的点的编号依次拼成的字符串)。
 * 校验模式下与密码比较并回调 checkedSuccess / checkedFail, 否则回调 onGestureCodeInput。
 */
public class GestureDrawline extends View {

    /**
     * Results of one drawn gesture.
     */
    public interface GestureCallBack {

        /**
         * 非校验模式: 用户画完一次手势
         */
        void onGestureCodeInput(String inputCode);

        /**
         * 校验模式: 手势与密码一致
         */
        void checkedSuccess();

        /**
         * 校验模式: 手势与密码不一致
         */
        void checkedFail();
    }

    /**
     * Line colour while tracing; markWrong switches to COLOR_WRONG and resetPoints switches back.
     */
    private static final int COLOR_SELECTED = Color.rgb(0x2b, 0x8a, 0xe6);
    private static final int COLOR_WRONG = Color.rgb(0xe6, 0x3c, 0x3c);

    /**
     * The pad's points; their states are changed here and shown by the parent.
     */
    private final List<GesturePoint> list;
    /**
     * Points passed in this gesture, in the order they were reached; each appears at most once,
     * and this order makes the code.
     */
    private final List<GesturePoint> lineList = new ArrayList<>();
    private final Paint paint;
    private final boolean isVerify;
    private final String passWord;
    private final GestureCallBack callBack;
    /**
     * Runs the delayed reset of clearDrawlineState on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Last finger position, the loose end of the line drawn from the last selected point while
     * drawing is true.
     */
    private float lastX;
    private float lastY;
    /**
     * While false, touches are swallowed without tracing; clearDrawlineState sets it for the
     * length of its delay.
     */
    private boolean isDrawEnable = true;
    private boolean drawing;

    public GestureDrawline(Context context, List<GesturePoint> list, boolean isVerify, String passWord,
                           GestureCallBack callBack) {
        super(context);
        this.list = list;
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(COLOR_SELECTED);
    }

    public void setDrawEnable(boolean drawEnable) {
        isDrawEnable = drawEnable;
    }

    /**
     * The gesture code of the points passed so far.
     */
    public String getInputCode() {
        // Joins the point numbers in order, e.g. passing points numbered 1, 5 and 9 gives "159";
        // with no point passed the code is empty.
        StringBuilder sb = new StringBuilder();
        for (GesturePoint p : lineList) {
            sb.append(p.getNum());
        }
        return sb.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Still returns true, so the event is consumed while drawing is blocked.
        if (!isDrawEnable) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture discards the previous points, their states and the wrong colour
                // before taking its first point.
                resetPoints();
                drawing = true;
                addPointAt(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each event checks only the current position, so a point crossed between two move
                // events is not added.
                addPointAt(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A release that never touched a point gives no code and no callback.
                if (lineList.isEmpty()) {
                    break;
                }
                String inputCode = getInputCode();
                if (isVerify) {
                    // A null passWord never equals the code, so every gesture then fails.
                    if (inputCode.equals(passWord)) {
                        callBack.checkedSuccess();
                    } else {
                        // Points and line turn red before the callback, which may then schedule
                        // clearDrawlineState to reset them.
                        markWrong();
                        callBack.checkedFail();
                    }
                } else {
                    callBack.onGestureCodeInput(inputCode);
                }
                break;
            default:
                break;
        }
        // Redraws after every event, even a move that added no point, so the loose end follows the
        // finger.
        refresh();
        return true;
    }

    private void addPointAt(float x, float y) {
        for (GesturePoint p : list) {
            // Skipping points already in lineList keeps each number at most once in a code; only
            // one point is added per event.
            if (p.contains(x, y) && !lineList.contains(p)) {
                p.setPointState(Constants.POINT_STATE_SELECTED);
                lineList.add(p);
                return;
            }
        }
    }

    private void markWrong() {
        for (GesturePoint p : lineList) {
            p.setPointState(Constants.POINT_STATE_WRONG);
        }
        paint.setColor(COLOR_WRONG);
    }

    /**
     * Resets every point on the pad, not only those passed, and empties the code.
     */
    private void resetPoints() {
        for (GesturePoint p : list) {
            p.setPointState(Constants.POINT_STATE_NORMAL);
        }
        lineList.clear();
        paint.setColor(COLOR_SELECTED);
    }

    /**
     * Clears the drawn line after delayTime ms; drawing is blocked meanwhile.
     */
    public void clearDrawlineState(long delayTime) {
        // With a positive delay the last line stays visible and input is blocked until the reset;
        // with 0 input is not blocked, but the reset still runs later as a posted task.
        if (delayTime > 0) {
            isDrawEnable = false;
            refresh();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-enables drawing whatever its state was before the call.
                resetPoints();
                isDrawEnable = true;
                refresh();
            }
        }, delayTime);
    }

    /**
     * Redraws the line and the pad below, whose points show their states.
     */
    private void refresh() {
        invalidate();
        if (getParent() instanceof View) {
            ((View) getParent()).invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Joins consecutive selected points centre to centre; with fewer than two points this loop
        // draws nothing.
        for (int i = 1; i < lineList.size(); i++) {
            GesturePoint a = lineList.get(i - 1);
            GesturePoint b = lineList.get(i);
            canvas.drawLine(a.getCenterX(), a.getCenterY(), b.getCenterX(), b.getCenterY(), paint);
        }
        // Only while the finger is down does a segment run from the last point to the finger;
        // after release only the fixed segments remain.
        if (drawing && !lineList.isEmpty()) {
            GesturePoint last = lineList.get(lineList.size() - 1);
            canvas.drawLine(last.getCenterX(), last.getCenterY(), lastX, lastY, paint);
        }
    }
}
