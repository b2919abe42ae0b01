/*
 * A vertical index bar: each string added through addIndex becomes one centered TextView, and the
 * text size is chosen so that all rows fit the bar's height. Children are rebuilt when the height
 * changes, posted to the message queue, or when requestLayoutChildView is called after the indexes
 * change. The bar intercepts every touch and maps the touch y to the child under it. It shows that
 * child's text in a centered PopupWindow and reports it to OnIndexListener, once each time the
 * finger enters a new child. Lifting or cancelling the touch dismisses the popup and forgets the
 * last child.
 */
package com.ixlaren.memobile.fragment.search.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalIndexBar extends LinearLayout {
    private Context mContext;
    private List<String> mIndexes = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private int mPadding;
    private float mMaxTextSize;
    private View mCurrentTouchView;
    private int mShowIndexWidth;
    private int mShowIndexHeight;
    private float mCornerRadius;
    private float mShowIndexTextSize;

    public VerticalIndexBar(Context context) {
        this(context, null);
    }

    public VerticalIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        float density = mContext.getResources().getDisplayMetrics().density;
        // The popup defaults to an 80dp square in pixels; setShowIndexWH replaces both sides.
        mShowIndexWidth = mShowIndexHeight = (int) (80 * density);
        //圆角大小
        mCornerRadius = 5 * density;
        //默认索引字体大小
        mShowIndexTextSize = 16.5f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a height change triggers a rebuild. Posting runs it after the current layout pass
        // rather than from inside it.
        if (h != oldh) {
            //投递到消息队列中，用新的高度重新布局子控件
            post(new Runnable() {
                @Override
                public void run() {
                    layoutChildView(h);
                }
            });
        }
    }

    /**
     * 布局所有子控件
     *
     * @param height
     */
    private void layoutChildView(int height) {
        // Children are removed before the empty check, so an empty index list leaves the bar
        // blank.
        removeAllViews();

        //如果索引数组为空，就不再执行下面的代码
        if (mIndexes.isEmpty()) {
            return;
        }

        //计算出适合的索引字的大小
        Paint paint = new Paint();
        // Grows the size one pixel at a time until a row of text height plus twice the padding,
        // times the row count, exceeds the height, then steps back one. For example, 20 rows,
        // padding 2 and a height of 600 allow rows of at most 30 px, so the last size whose
        // descent minus ascent stays within 26 is kept.
        float textSize = 0;
        while (true) {
            textSize++;
            paint.setTextSize(textSize);
            float textHeight = paint.descent() - paint.ascent();
            float indexBarHeight = (textHeight + mPadding * 2) * mIndexes.size();
            //当索引条总大小超过控件高度时
            if (indexBarHeight > height) {
                //回调到上一次的大小
                textSize--;
                break;
            }
            //如果设置了最大字体，并且已经达到该值
            if (mMaxTextSize > 0 && textSize >= mMaxTextSize) {
                textSize = mMaxTextSize;
                break;
            }
        }

        // Zero means even 1 px text plus the padding does not fit. When called from the posted
        // runnable, this throws on the main thread.
        if (textSize <= 0) {
            throw new RuntimeException("padding值太大或控件高度太小");
        }

        //根据得到的字体大小，逐个添加索引条
        for (String index : mIndexes) {
            TextView tv = new TextView(mContext);
            //去除字体上下的空白
            tv.setIncludeFontPadding(false);
            //以像素为单位设置字体大小
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Padding goes on all four sides, matching the 2 × padding counted per row in the size
            // loop.
            tv.setPadding(mPadding, mPadding, mPadding, mPadding);
            tv.setGravity(Gravity.CENTER);
            tv.setText(index);
            addView(tv);
        }
    }

    /**
     * The width is always forced to wrap_content. A wrap_content height is rejected because the
     * text fitting needs a fixed height to divide.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        //纵向的LinearLayout宽度一定要设置成wrap_content
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        if (params.height == LayoutParams.WRAP_CONTENT) {
            throw new RuntimeException("控件高度不能使用wrap_content");
        }
        super.setLayoutParams(params);
    }

    /**
     * 设置索引条上下的padding值，如果不设置，默认为0
     *
     * @param padding
     */
    public void setTextPadding(int padding) {
        // The value is in pixels and applies only at the next rebuild.
        mPadding = padding;
    }

    //如果想限制字体的放大，可以设置
    public void setMaxTextSize(float maxTextSize) {
        // Zero or below means no cap.
        mMaxTextSize = maxTextSize;
    }

    /**
     * 添加索引
     *
     * @param index 索引
     */
    public void addIndex(String index) {
        // Adding an index does not rebuild the bar; call requestLayoutChildView or wait for a
        // height change.
        mIndexes.add(index);
    }

    /**
     * 移除所有索引
     */
    public void removeAllIndex() {
        mIndexes.clear();
    }

    /**
     * 重新布局所有的子控件，一般在动态更新索引后调用
     */
    public void requestLayoutChildView() {
        int measuredHeight = getMeasuredHeight();
        // Before the first measure the height is 0 and nothing is built; onSizeChanged builds
        // later once a height exists.
        if (measuredHeight > 0) {
            layoutChildView(measuredHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps the child TextViews from consuming touches, so
        // onTouchEvent sees the whole gesture.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A translucent gray shows while touched; release removes it, leaving no
                // background at all.
                setBackgroundColor(Color.parseColor("#7FC6C6C6"));
                touchIndex(currentY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                reset();
                setBackgroundDrawable(null);
                break;
            case MotionEvent.ACTION_MOVE:
                touchIndex(currentY);
                break;
            default:
                break;
        }
        // Returning true, including for DOWN, is what makes MOVE and UP keep arriving here.
        return true;
    }

    private void touchIndex(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = child.getTop();
            int bottom = child.getBottom();
            // The mCurrentTouchView check fires the popup update and listener only when the finger
            // enters a different child. A y above or below every child changes nothing. At a
            // shared edge both neighbours match, and the lower one wins.
            if (y >= top && y <= bottom && mCurrentTouchView != child) {
                String index = ((TextView) child).getText().toString();
                showIndex(index);
                if (mOnIndexListener != null) {
                    mOnIndexListener.onIndex(index);
                }
                mCurrentTouchView = child;
            }
        }
    }

    private void showIndex(String index) {
        // A popup is built once per gesture, because reset nulls it. Size and text-size changes
        // therefore take effect on the next touch.
        if (mPopupWindow == null) {
            //使用PopupWindow显示到中间位置
            //初始化圆角drawable
            GradientDrawable bg = new GradientDrawable();
            //设置圆角大小
            bg.setCornerRadius(mCornerRadius);
            //设置背景颜色
            bg.setColor(Color.parseColor("#7F000000"));

            TextView tv = new TextView(mContext);
            //设置PopupWindow的背景
            tv.setBackgroundDrawable(bg);
            //设置字体颜色
            tv.setTextColor(Color.WHITE);
            //设置字体居中对齐
            tv.setGravity(Gravity.CENTER);
            //设置字体大小
            tv.setTextSize(mShowIndexTextSize);
            //设置单行显示
            tv.setSingleLine();
            //设置超出省略号显示
            tv.setEllipsize(TextUtils.TruncateAt.END);

            tv.setText(index);
            // The TextView is the content view so later updates can reach it through
            // getContentView. The popup is focusable but not touchable, and it is centered over
            // the parent view.
            mPopupWindow = new PopupWindow(tv, mShowIndexWidth, mShowIndexHeight, true);
            //设置PopupWindow不可触摸，不拦截事件，传给后面的view处理
            mPopupWindow.setTouchable(false);
            //显示PopupWindow
            mPopupWindow.showAtLocation((View) getParent(), Gravity.CENTER, 0, 0);
        } else {
            TextView tv = (TextView) mPopupWindow.getContentView();
            tv.setText(index);
        }
    }

    /**
     * 设置点击字母索引条浮现出的显示索引所要显示的字体大小
     *
     * @param textSize
     */
    public void setShowIndexTextSize(float textSize) {
        // The value is in sp and is read only when a popup is created.
        this.mShowIndexTextSize = textSize;
    }

    /**
     * 设置点击字母索引条浮现出的显示索引的宽度和高度
     *
     * @param width
     * @param height
     */
    public void setShowIndexWH(int width, int height) {
        // Both values are in pixels and apply to the next popup created.
        mShowIndexWidth = width;
        mShowIndexHeight = height;
    }

    private void reset() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            // Nulling the popup forces a fresh one, with current settings, on the next touch.
            mPopupWindow = null;
        }
        // Clearing this lets the same index fire again at the start of the next touch.
        mCurrentTouchView = null;
    }

    private OnIndexListener mOnIndexListener;

    /**
     * Called from touch handling with the touched row's text.
     */
    public interface OnIndexListener {
        void onIndex(String index);
    }

    public void setOnIndexListener(OnIndexListener listener) {
        this.mOnIndexListener = listener;
    }
}
