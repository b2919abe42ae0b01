package com.ixlaren.memobile.view.bottomnavigationbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton.GradientButton;
import com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton.OnButtonUnreadNumTouchListener;
import com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton.OnUnreadNumTouchListener;
import com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton.bean.GradientButtonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of GradientButtons, one per bean, each given an equal weight. When a ViewPager
 * is attached, its adapter count must always equal the button count.
 */
public class TabBar extends LinearLayout {
    private Context context;
    private ArrayMap<String, GradientButton> buttonsMap;
    private OnButtonClickListener buttonClickListener;
    private OnButtonUnreadNumTouchListener unreadNumTouchListener;
    private ViewPager viewPager;//viewPager需要这个childView总数和BottomButtons总数一致
    private Paint linePaint;//分割线画笔
    private int currentPosition;//当前选中位置
    private boolean smoothScroll; //setClickButton(int position, boolean changeDelay)需要使用该标志位，标明viewpager是否平滑切换
    private boolean updateGradient;//是否跟随viewpager改变炫彩
    private int width;

    private List<OnTabBarTouchListener> mTabBarTouchListeners;

    public TabBar(Context context, List<GradientButtonBean> beans) {
        super(context);
        initFields(context);
        updateButtons(beans);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFields(context);
    }

    public TabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields(context);
    }

    private void initFields(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setClipChildren(false);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float lineFlate = context.getResources().getDimension(R.dimen.dividingline_width);
        linePaint.setStrokeWidth(lineFlate);
        int colorFlate = context.getResources().getColor(R.color.colorNaviSvCurrent);
        linePaint.setColor(colorFlate);
        buttonsMap = new ArrayMap<>();
        smoothScroll = false;
        updateGradient = true;
        mTabBarTouchListeners = new ArrayList<>();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the divider sits on top of them. Offsetting by half the
        // stroke keeps the whole line inside the top edge, e.g. a 2px stroke is drawn at y=1.
        float startY = linePaint.getStrokeWidth() / 2;
        canvas.drawLine(0, startY, width, startY, linePaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches these listeners before normal dispatch, whether or not a child
        // consumes it. The listeners cannot consume the event.
        for (OnTabBarTouchListener touchListener : mTabBarTouchListeners) {
            touchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    //设置当前按钮
    public void setClickButton(int position, boolean changeDelay) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        currentPosition = position;
        //没有viewpager或者Pager滑动速度正常时执行修改当前按钮
        if (viewPager == null || !changeDelay || !smoothScroll) {
            for (int i = 0; i < getChildCount(); i++) {
                // Every child must be a GradientButton; any other view added here makes this cast
                // throw.
                GradientButton gradientButton = (GradientButton) getChildAt(i);
                if (i == position) {
                    gradientButton.updateGradient(1);
                } else {
                    gradientButton.updateGradient(0);
                }
            }
            //执行按钮监听事件
            if (buttonClickListener != null) {
                buttonClickListener.onButtonSelect(position, buttonsMap.keyAt(currentPosition));
            }
        }
    }


    private GradientButton initButton(GradientButtonBean bean) {
        GradientButton bottomButton = new GradientButton(context, bean);
        bottomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = indexOfChild(v);
                // Stops the scroll-following gradient so buttons between the old and new page are
                // not tinted while the pager passes them. It is turned back on when the pager goes
                // idle.
                if (smoothScroll) {
                    updateGradient = false;
                }
                setClickButton(position, true);
            }
        });
        bottomButton.setOnUnReadNumTouchListener(new OnUnreadNumTouchListener() {
            @Override
            public void onTouch(GradientButton gButton, MotionEvent event) {
                if (unreadNumTouchListener != null) {
                    unreadNumTouchListener.onTouch(gButton, event);
                }
            }

            @Override
            public void onDoubleTouch(GradientButton gButton, MotionEvent event) {
                if (unreadNumTouchListener != null) {
                    unreadNumTouchListener.onDoubleTouch(gButton, event);
                }
            }
        });
        buttonsMap.put(bean.getTag(), bottomButton);
        return bottomButton;
    }

    //根据标签改变GradientButton炫彩效果
    private void updateGradientByTag(String tag, float progress) {
        GradientButton gradientButton = buttonsMap.get(tag);
        gradientButton.updateGradient(progress);
    }

    //根据位置改变GradientButton炫彩效果
    private void updateGradientByPosition(int position, float progress) {
        GradientButton gradientButton = (GradientButton) getChildAt(position);
        gradientButton.updateGradient(progress);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
        // Fires at once with the current selection so the new listener learns the initial state. A
        // null listener therefore throws.
        this.buttonClickListener.onButtonSelect(currentPosition, buttonsMap.keyAt(currentPosition));
    }

    public void setOnButtonUnreadNumTouchAndDoubleTouchListener(OnButtonUnreadNumTouchListener listener) {
        this.unreadNumTouchListener = listener;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void updateButtons(List<GradientButtonBean> beans) {
        // When a pager is attached, the new list must match its adapter count. The check runs
        // before any button is removed.
        if (viewPager != null && beans.size() != viewPager.getAdapter().getCount()) {
            throw new RuntimeException("beans总数与ViewPager子View总数不一致");
        }
        removeAllViews();
        buttonsMap.clear();
        for (GradientButtonBean bean : beans) {
            addButton(bean);
        }
        if (getChildCount() > 0) {
            // Rebuilding always reselects the first button and fires the click listener.
            setClickButton(0, false);
        }
    }

    /**
     * 在末尾添加按钮
     */
    public void addButton(GradientButtonBean bean) {
        GradientButton bottomButton = initButton(bean);
        // Zero width with weight 1 splits the bar into equal shares.
        LinearLayout.LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        addView(bottomButton, lp);
    }

    /**
     * 指定位置插入按钮
     */
    public void insertButton(int position, GradientButtonBean bean) {
        GradientButton bottomButton = initButton(bean);
        LinearLayout.LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        addView(bottomButton, position, lp);
        // Inserting or removing a button always resets the selection to index 0 and fires the
        // listener, whatever was selected before.
        if (getChildCount() > 0) {
            setClickButton(0, false);
        }
    }

    /**
     * 删除按钮
     */
    public void removeButton(String tag) {
        GradientButton gb = buttonsMap.remove(tag);
        removeView(gb);
        if (getChildCount() > 0) {
            setClickButton(0, false);
        }
    }

    /**
     * 根据tag查找对应的按钮的position
     */
    public int getButtonPositionByTag(String tag) {
        // The map keeps no order: the position is the button's place in the bar.
        return indexOfChild(buttonsMap.get(tag));
    }

    public void updateUnreadNumByTag(String tag, int unreadNum) {
        GradientButton gradientButton = buttonsMap.get(tag);
        if (gradientButton != null) {
            gradientButton.updateUnreadNum(unreadNum);
        }
    }

    public void updateUnreadNumByPosition(int position, int unreadNum) {
        GradientButton gradientButton = (GradientButton) getChildAt(position);
        if (gradientButton != null) {
            gradientButton.updateUnreadNum(unreadNum);
        }
    }

    /**
     * 目的为了同步ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            throw new RuntimeException("ViewPager不能为空");
        } else if (viewPager.getAdapter().getCount() != getChildCount()) {
            throw new RuntimeException("ViewPager子View总数必须和BottomNavigationBar按钮总数相等");
        } else {
            this.viewPager = viewPager;
            this.viewPager.addOnPageChangeListener(new MPageChangeListener());
            // Moves the pager to the button that is already selected.
            this.viewPager.setCurrentItem(currentPosition, smoothScroll);
        }
    }

    public void addOnTabBarTouchListener(OnTabBarTouchListener listener) {
        mTabBarTouchListeners.add(listener);
    }

    public void removeOnTabBarTouchListener(OnTabBarTouchListener listener) {
        mTabBarTouchListeners.remove(listener);
    }

    /**
     * ViewPager跟随监听事件
     */
    private class MPageChangeListener implements ViewPager.OnPageChangeListener {
        private int state;
        private int lastPosition;
        private float lastPositionOffset;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // An offset of 0 means the pager sits exactly on a page, and the first callback after
            // it has nothing to compare with. Direction comes from comparing with the previous
            // offset, e.g. offset 0.3 gives the left button 0.7 and the right button 0.3.
            if (updateGradient && lastPositionOffset != 0 && positionOffset != 0) {
                if (positionOffset > lastPositionOffset) {//向右滑动
                    //position始终是左边View的位置
                    updateGradientByPosition(position, 1 - positionOffset);//改变左边View字体颜色,
                    updateGradientByPosition(position + 1, positionOffset);//改变右边View字体颜色
                } else if (positionOffset < lastPositionOffset) {//向左滑动
                    updateGradientByPosition(position + 1, positionOffset);//改变右边View字体颜色
                    updateGradientByPosition(position, 1 - positionOffset);//改变左边View字体颜色
                }
            }
            // Stored on every callback, zeros included, so the next call compares against it.
            lastPositionOffset = positionOffset;
        }

        @Override
        public void onPageSelected(int position) {
            lastPosition = position;
            //只有在未滑动时改变单选
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                setClickButton(lastPosition, false);
                updateGradient = true;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.state = state;
            //交互性滑动时的单选
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                setClickButton(lastPosition, false);
                // Re-enables gradient following that a click turned off during smooth scrolling.
                updateGradient = true;
            }
        }
    }


    public interface OnTabBarTouchListener {
        void onTouch(View view, MotionEvent event);
    }
}
