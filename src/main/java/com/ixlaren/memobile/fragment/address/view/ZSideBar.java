/*
 * Vertical index bar that draws one label per map entry and, as a finger moves over it, reports
 * the key of the touched entry to a listener. onDraw works out the cell height and top offset, and
 * dispatchTouchEvent reuses them to turn a touch y into a slot index, so touches only map
 * correctly after a draw. While touched, the bar darkens and draws the chosen label large at a
 * fixed spot to its left, which needs the parent not to clip children.
 */
package com.ixlaren.memobile.fragment.address.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;

public class ZSideBar extends View {


    //滑动监听
    public interface OnTouchScrollListener {
        void onTouchScroll(int position);
    }

    //字母表
    private SimpleArrayMap<Integer, String> indexMap = new SimpleArrayMap<>();

    /**
     * Slot index of the highlighted label, or -1 when none is chosen.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    /**
     * Both are written only in onDraw and read in dispatchTouchEvent, and both stay 0 until the
     * first draw with a non-empty map.
     */
    private int singleHeight;
    private int offsetY;
    private OnTouchScrollListener mOnTouchScrollListener;

    public ZSideBar(Context context) {
        this(context, null);
    }

    public ZSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((ViewGroup) (getParent())).setClipChildren(false);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();//点击y坐标
        final int pre = choose;
        // Example: height 600px, 10 entries, 24dp = 48px gives singleHeight 48 and offsetY 60, so
        // y=200 gives (200-60)/48 = 2.9, which becomes slot 2. The cast truncates toward zero, so
        // y=40 (-0.41) also maps to slot 0.
        final int c = (int) ((y - offsetY) / singleHeight);//占据高度为任意坐标n*singleHeight+offsetY
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                break;

            default:
                setBackgroundColor(0x66000000);
                // The listener fires only when the slot changes, not on every move inside the same
                // cell, and slots outside the map are ignored.
                if (pre != c) {
                    if (c >= 0 && c < indexMap.size()) {
                        // Passes the key stored at slot c, not the slot itself, to the listener.
                        int position = indexMap.keyAt(c);
                        //滑动监听
                        if (mOnTouchScrollListener != null) {
                            mOnTouchScrollListener.onTouchScroll(position);
                        }
                        choose = c;
                        invalidate();
                    }
                }

                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the move and up events coming to
        // this view.
        return true;
    }

    /**
     * Clears the highlight and background the same way lifting the finger does, for callers that
     * need to end a selection themselves.
     */
    public void reset() {
        setBackgroundColor(Color.TRANSPARENT);
        choose = -1;
        invalidate();
    }

    public void setOnTouchScrollListener(OnTouchScrollListener listener) {
        mOnTouchScrollListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!indexMap.isEmpty()) {
            int viewH = getHeight();
            int viewW = getWidth();
            singleHeight = viewH / indexMap.size();
            int textHeight = dip2px(12);//默认文本字体高度
            int selectTextHeight = dip2px(24);//选中文本字体高度
            // Example: 600px over 10 entries gives 60px, but the cap of 24dp (48px at density 2)
            // wins, so the labels are packed into 480px and centred.
            singleHeight = singleHeight > selectTextHeight ? selectTextHeight : singleHeight;//单字符高度取24dp与View计算后高度中最小值
            offsetY = (viewH - singleHeight * indexMap.size()) / 2;//垂直居中的起始偏移
            for (int i = 0; i < indexMap.size(); i++) {
                // The paint is reset on every pass because the selected branch changes its
                // boldness and size.
                paint.setAntiAlias(true);
                paint.setTextSize(textHeight);
                paint.setTypeface(Typeface.DEFAULT);
                paint.setFakeBoldText(false);
                int colorRes = i == choose ? R.color.colorPrimaryDark : R.color.side_bar_text;
                paint.setColor(ContextCompat.getColor(getContext(), colorRes));
                //计算当前字母X坐标
                float xPos = viewW / 2 - paint.measureText(indexMap.get(indexMap.keyAt(i))) / 2;
                //计算当前字母Y坐标
                float yPos = offsetY + singleHeight * (i + 0.5f);
                if (i == choose) {
                    paint.setFakeBoldText(true);
                    paint.setTextSize(selectTextHeight);
                    // Draws the chosen label at selectTextHeight and 56dp left of the bar; the
                    // bold setting stays on, so the same label is drawn bold in the bar below.
                    canvas.drawText(indexMap.get(indexMap.keyAt(i)), dip2px(-56), yPos, paint);
                    paint.setTextSize(textHeight);
                }
                canvas.drawText(indexMap.get(indexMap.keyAt(i)), xPos, yPos, paint);
            }
        }
    }


    /**
     * Keeps the caller's map itself, so later changes to it show up on the next draw.
     */
    public void initIndex(@NonNull SimpleArrayMap<Integer, String> indexNewMap) {
        this.indexMap = indexNewMap;
        invalidate();
    }

    private static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density and adds 0.5 before truncating, which rounds positive
        // values to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }
}
