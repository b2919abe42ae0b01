package com.ixlaren.memobile.activity.gestureedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.activity.gestureedit.common.Constants;
import com.ixlaren.memobile.activity.gestureedit.entity.GesturePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码面板: 3x3 个点, 上面盖一层 GestureDrawline 负责触摸与连线。
 * 点按行编号 1..9, 手势码就是经过的点的编号。
 */
public class GestureContentView extends ViewGroup {

    private static final int COLUMNS = 3;

    private final List<GesturePoint> list = new ArrayList<>();
    private final GestureDrawline gestureDrawline;
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param isVerify true: 校验 passWord; false: 录入新手势
     * @param passWord 校验模式下的密码
     * @param callBack 手势结果回调
     */
    public GestureContentView(Context context, boolean isVerify, String passWord,
                              GestureDrawline.GestureCallBack callBack) {
        super(context);
        setWillNotDraw(false);
        gestureDrawline = new GestureDrawline(context, list, isVerify, passWord, callBack);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int side = height > 0 ? Math.min(width, height) : width;
        setMeasuredDimension(side, side);
        int exact = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
        gestureDrawline.measure(exact, exact);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int side = r - l;
        if (changed || list.isEmpty()) {
            buildPoints(side);
        }
        gestureDrawline.layout(0, 0, side, b - t);
    }

    private void buildPoints(int side) {
        list.clear();
        int block = side / COLUMNS;
        for (int i = 0; i < COLUMNS * COLUMNS; i++) {
            int row = i / COLUMNS;
            int col = i % COLUMNS;
            int left = col * block;
            int top = row * block;
            list.add(new GesturePoint(left, left + block, top, top + block, i + 1));
        }
    }

    /**
     * The points, in number order.
     */
    public List<GesturePoint> getPoints() {
        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (GesturePoint p : list) {
            int radius = (p.getRightX() - p.getLeftX()) / 6;
            switch (p.getPointState()) {
                case Constants.POINT_STATE_SELECTED:
                    pointPaint.setColor(Color.rgb(0x2b, 0x8a, 0xe6));
                    break;
                case Constants.POINT_STATE_WRONG:
                    pointPaint.setColor(Color.rgb(0xe6, 0x3c, 0x3c));
                    break;
                default:
                    pointPaint.setColor(Color.GRAY);
                    break;
            }
            canvas.drawCircle(p.getCenterX(), p.getCenterY(), radius, pointPaint);
        }
    }

    /**
     * Adds the pad (and its line layer) to the given container.
     */
    public void setParentView(ViewGroup parent) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(gestureDrawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, lp);
    }

    /**
     * Clears the line and the points' states after delayTime ms.
     */
    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawlineState(delayTime);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, delayTime);
    }

    /**
     * The line layer that takes the touches.
     */
    public GestureDrawline getGestureDrawline() {
        return gestureDrawline;
    }
}
