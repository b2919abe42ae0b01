/*
 * Lays out up to four children, tagged through this class's LayoutParams as message, center, left
 * or right, in a press-to-reveal control. Sizes come from the smaller side of the container:
 * message and center are stacked and centred, and left and right are parked hidden on the
 * reference view (center, or message if there is no center), while their target spots are stored
 * in their LayoutParams. Pressing the reference view plays a set of animators that slide and fade
 * the side views out to those spots, pulse the reference and redraw the connecting arcs in
 * dispatchDraw. Moves, releases and cancels are reported to an optional Behavior and to the touch
 * listener from the LayoutParams. mBean is non-null only while a press is active, and mIntercept
 * lets a programmatic release or loss of visibility steal the rest of the current gesture.
 */
package com.ixlaren.memobile.view.voicerecordlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.utils.DensityUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 带有动效布局
 */

public class VoiceRecordLayout extends ViewGroup {
    //动画结束/取消时回调的操作类型
    private static final int ACTION_ANIMATOR_DOWN = 0;
    /**
     * Both flags are handed to Behavior.onAnimatorListEnd/onAnimatorListCancel as the what
     * argument; only DOWN also triggers requestDisallowInterceptTouchEvent when its set finishes.
     */
    private static final int ACTION_ANIMATOR_UP = 1;
    //动画时长
    private int mAnimatorDuration = 200;
    //左右View布局的左右外边距占总宽度的比例
    private float mLeftRightMarginRate = 0.2f;
    //左右View布局的大小占总宽度的比例（最小的边长）
    private float mLeftRightSideRate = 0.25f;
    //左View距离顶部的距离占父容器高度的比例
    private float mLeftTopRate = 2.4f;
    //右View距离顶部的距离占父容器高度的比例
    private float mRightTopRate = 2.4f;
    //提示消息View宽度占总宽度的比例
    private float mMessageWidthRate = 1f;
    //提示消息View高度占总宽度的比例
    private float mMessageHeightRate = 0.25f;
    //中间View的大小占总宽度的比例（最小的边长（不包括上下左右的外边距））
    private float mCenterSideRate = 0.6f;
    //一些变量
    private boolean mIntercept;
    /**
     * Last touch position in the reference view's own coordinates, recorded by handleTouch only
     * when a Behavior is set, and reused to build the synthetic UP/CANCEL events of the
     * programmatic paths.
     */
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Stroke paint for the arcs or lines drawn between the reference view and each side view.
     */
    private Paint mPaint;
    /**
     * Snapshot of the positioned children taken on ACTION_DOWN; non-null means a press is in
     * progress, and it is cleared once the press is released or cancelled.
     */
    private PositionViewBean mBean;
    /**
     * Animators of the current press or release, played together by playAnimatorList.
     */
    private List<Animator> mAnimatorList;
    //动画控制器
    private AnimatorSet mAnimatorListSet;
    //动画Listener
    private AnimatorListenerAdapter mAnimatorListListener;
    //内部调用的按键行为
    private Behavior mBehavior;

    public VoiceRecordLayout(Context context) {
        this(context, null);
    }

    public VoiceRecordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Anti-aliased white stroke, recoloured through setConnectLineColor.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(DensityUtil.dip2pxInt(getContext(), 0.7f));
        // Starts the last-touch fields at the sentinel used whenever no press is active.
        resetLastTouch();
    }

    /**
     * Children are measured into boxes scaled from one square side. Example: width 1080, height
     * 1500 and no padding give side 1080, so left and right get 270 each and message/center share
     * 1080 minus their margins. super.onMeasure then sets this group's own size from the specs
     * without remeasuring the children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取最小边
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int side;
        // Equal sizes take the height branch, so the side is the height minus vertical padding.
        if (widthSize < heightSize) {
            side = widthSize - getPaddingLeft() - getPaddingRight();
        } else {
            side = heightSize - getPaddingTop() - getPaddingBottom();
        }
        //获取各个View的测量模式
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        //左右View的大小
        int leftRightSize = (int) (side * mLeftRightSideRate);
        //获取在各个位置的View
        PositionViewBean bean = findAllPositionView();
        // Left and right get the same square target box and the parent's modes.
        measureChild(leftRightSize, widthModel, leftRightSize, heightModel, bean.leftView);
        measureChild(leftRightSize, widthModel, leftRightSize, heightModel, bean.rightView);
        measureMessageAndCenter(bean.messageView, bean.centerView, side, widthModel, heightModel);
        //将处理结果传给父类
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 测量文字消息View和中心View
     */
    private void measureMessageAndCenter(View messageView, View centerView, int side, int widthModel, int heightModel) {
        //文字消息View和中间View的外边距和
        int centerMargin = 0;
        // Only message and center carry a margin, and both are summed into one vertical gap.
        // Example: side 1080 and margins 20+20 leave size 1040, giving a 1040x260 message and a
        // 624x624 center with the default rates.
        if (messageView != null) {
            centerMargin += getRealLayoutParams(messageView).mMargin;
        }
        if (centerView != null) {
            centerMargin += getRealLayoutParams(centerView).mMargin;
        }
        //可用于使用的总大小
        int size = side - centerMargin;
        //测量
        if (messageView != null) {
            int msgWidth = (int) (size * mMessageWidthRate);
            int msgHeight = (int) (size * mMessageHeightRate);
            measureChild(msgWidth, widthModel, msgHeight, heightModel, messageView);
        }
        if (centerView != null) {
            int centerSize = (int) (size * mCenterSideRate);
            measureChild(centerSize, widthModel, centerSize, heightModel, centerView);
        }
    }

    /**
     * The parent's mode and the target size form a spec, which getChildMeasureSpec then resolves
     * against the child's own width/height (MATCH_PARENT, WRAP_CONTENT or a fixed size). A null
     * child is skipped so missing positions cost nothing.
     */
    private void measureChild(int tWidth, int tWidthModel, int tHeight, int tHeightModel, @Nullable View child) {
        if (child != null) {
            LayoutParams realParams = getRealLayoutParams(child);
            int childWidth = MeasureSpec.makeMeasureSpec(tWidth, tWidthModel);
            int childWidthSpec = getChildMeasureSpec(childWidth, 0, realParams.width);
            int childHeight = MeasureSpec.makeMeasureSpec(tHeight, tHeightModel);
            int childHeightSpec = getChildMeasureSpec(childHeight, 0, realParams.height);
            // The target box is kept so that layout can clamp the child to it through
            // getMaxMeasureWH even if the child measured itself larger.
            realParams.mMaxMeasureWidth = tWidth;
            realParams.mMaxMeasureHeight = tHeight;
            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //布局消息显示和中间的View
        PositionViewBean bean = findAllPositionView();
        // Message and center must be placed first, because the left/right positions and the touch
        // listener depend on the reference view's final bounds.
        layoutMessageAndCenter(bean.messageView, bean.centerView);
        //获取布局View，并且为之建立触摸侦听
        View referenceView = getReferenceView(bean);
        //布局左右的View
        layoutLeftAndRight(bean.leftView, bean.rightView, referenceView);
        // A new listener is installed on each layout pass, replacing the previous one and
        // recapturing the LayoutParams touch listener.
        buildReferenceTouchListener(referenceView);
    }

    /**
     * 布局文字消息View和中间View
     */
    private void layoutMessageAndCenter(View messageView, View centerView) {
        //两个View的最大测量宽高，顶点坐标位置
        int msgLeft = 0, msgRight = 0, msgHeight = 0, centerLeft = 0, centerRight = 0, centerHeight = 0;
        //文字消息View和中间View外边距和
        int centerMargin = 0;
        if (messageView != null) {
            centerMargin += getRealLayoutParams(messageView).mMargin;
            Pair<Integer, Integer> pair = getMaxMeasureWH(messageView);
            // Centres the child horizontally inside the padding, e.g. (1080 - 624) / 2 = 228 for a
            // 624-wide center.
            msgLeft = (getParentWidthWithoutPadding() - pair.first) / 2 + getPaddingLeft();
            msgRight = msgLeft + pair.first;
            msgHeight = pair.second;
        }
        if (centerView != null) {
            centerMargin += getRealLayoutParams(centerView).mMargin;
            Pair<Integer, Integer> pair = getMaxMeasureWH(centerView);
            centerLeft = (getParentWidthWithoutPadding() - pair.first) / 2 + getPaddingLeft();
            centerRight = centerLeft + pair.first;
            centerHeight = pair.second;
        }
        //居中显示，获取上下顶点坐标位置
        int wholeHeight = msgHeight + centerHeight + centerMargin;
        // Centres the stacked block vertically. Example: height 1500 with 260 + 624 + 40 gives top
        // (1500 - 924) / 2 = 288, so the message spans 288..548 and the center 588..1212.
        int top = (getParentHeightWithoutPadding() - wholeHeight) / 2 + getPaddingTop();
        //布局
        int bottom = 0;
        if (messageView != null) {
            bottom = top + msgHeight;
            messageView.layout(msgLeft, top, msgRight, bottom);
        }
        if (centerView != null) {
            // bottom stays 0 when there was no message view (or it ended at y = 0); in that case
            // the center begins at the centred top instead of below the message.
            if (bottom != 0) {
                top = bottom + centerMargin;
            }
            bottom = top + centerHeight;
            centerView.layout(centerLeft, top, centerRight, bottom);
        }
    }

    /**
     * 布局左、右的View
     */
    private void layoutLeftAndRight(View leftView, View rightView, @Nullable View referenceView) {
        if (leftView != null) {
            Pair<Integer, Integer> maxWHPair = getMaxMeasureWH(leftView);
            // Dividing the free height by mLeftTopRate instead of 2 lifts the view above centre.
            // Example: 1230 free pixels / 2.4 = 512, versus 615 when centred.
            int top = (int) ((getParentHeightWithoutPadding() - maxWHPair.second) / mLeftTopRate + getPaddingTop());
            int minRange = getPaddingLeft();
            int maxRange = referenceView == null ? getParentMiddleX() : referenceView.getLeft();
            maxRange -= minRange;
            // Places the left edge a fraction of the way into the gap between the padding and the
            // reference's left edge. Example: gap 228 with rate 0.2 gives left 45.
            int left = (int) (maxRange * mLeftRightMarginRate + minRange);
            LayoutParams realParams = getRealLayoutParams(leftView);
            // Only the target spot is stored here; the view is laid out on the reference and later
            // translated toward this spot by buildViewTranslation.
            realParams.mShowX = left;
            realParams.mShowY = top;
            layoutOriginal(referenceView, leftView, maxWHPair);
        }
        if (rightView != null) {
            Pair<Integer, Integer> sizePair = getMaxMeasureWH(rightView);
            int top = (int) ((getParentHeightWithoutPadding() - sizePair.second) / mRightTopRate + getPaddingTop());
            int maxRange = getWidth() - getPaddingRight();
            int minRange = referenceView == null ? getParentMiddleX() : referenceView.getRight();
            minRange = maxRange - minRange;
            // Mirrors the left side. Example: right padding edge 1080, reference right 852, gap
            // 228, so right = 1080 - 45.6 = 1034 and a 270-wide view starts at 764.
            int right = (int) (maxRange - minRange * mLeftRightMarginRate);
            int left = right - sizePair.first;
            LayoutParams realParams = getRealLayoutParams(rightView);
            realParams.mShowX = left;
            realParams.mShowY = top;
            layoutOriginal(referenceView, rightView, sizePair);
        }
        if (referenceView != null) {
            // The reference is drawn over the side views, which are parked underneath it.
            referenceView.bringToFront();
        }
    }

    /**
     * 原始的位置显示
     */
    private void layoutOriginal(@Nullable View referenceView, View view, Pair<Integer, Integer> maxWHPair) {
        // Centres the view on the reference view, or on the parent's middle when there is none; at
        // rest the side view's centre therefore matches the reference's, and drawArcLine draws
        // nothing.
        int left = ((referenceView == null ? 0 : referenceView.getWidth()) - maxWHPair.first) / 2 +
                (referenceView == null ? getParentMiddleX() : referenceView.getLeft());
        int top = ((referenceView == null ? 0 : referenceView.getHeight()) - maxWHPair.second) / 2 +
                (referenceView == null ? getParentMiddleY() : referenceView.getTop());
        int right = left + maxWHPair.first;
        int bottom = top + maxWHPair.second;
        view.layout(left, top, right, bottom);
        // Every layout pass hides the side view; the press animation raises alpha together with
        // the translation.
        view.setAlpha(0f);
    }

    /**
     * 为参考View建立触摸侦听，最终控制权暴露给开发人员
     */
    private void buildReferenceTouchListener(@Nullable View referenceView) {
        // The listener from LayoutParams is captured here, so later changes reach this path only
        // after the next layout.
        if (referenceView != null) {
            LayoutParams realParams = getRealLayoutParams(referenceView);
            View.OnTouchListener touchListener = realParams.mTouchListener;
            referenceView.setOnTouchListener((v, event) -> {
                boolean isPerformClick = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //显示按下状态
                        referenceView.setPressed(true);
                        //获取所有位置的View
                        mBean = findAllPositionView();
                        //取消动画
                        cancelAnimationList();
                        //构建动画
                        mAnimatorList = new ArrayList<>();
                        buildReferenceViewAnimator(referenceView, mAnimatorList);
                        buildLeftAndRightViewTranslation(true, mBean, mAnimatorList);
                        buildParentAnimator(mAnimatorList);
                        // The DOWN set carries the scale pulse, both side-view translations and
                        // the per-frame invalidate.
                        playAnimatorList(mAnimatorList, ACTION_ANIMATOR_DOWN);
                        break;
                    case MotionEvent.ACTION_UP:
                        isPerformClick = true;
                    // ACTION_UP falls through on purpose: both ends of the gesture share
                    // doActionUp, and UP alone also performs a click.
                    case MotionEvent.ACTION_CANCEL:
                        doActionUp(referenceView, event, touchListener);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mBean != null) {
                            // A MOVE after a programmatic release has mBean null and is only
                            // consumed. The early return skips the call below, because handleTouch
                            // already invoked the user listener.
                            handleTouch(event, referenceView, mBean, touchListener);
                        }
                        return true;
                }
                // doActionUp clears mBean, so after UP or CANCEL this is skipped and the user
                // listener sees that event only once (from handleTouch); on DOWN this is its only
                // call.
                if (touchListener != null && mBean != null) {
                    touchListener.onTouch(v, event);
                }
                if (isPerformClick) {
                    // performClick runs the reference view's click handling, because returning
                    // true here bypasses the default touch handling.
                    v.performClick();
                }
                return true;
            });
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        //当前ViewGroup不可见时取消所有动画
        if (visibility != VISIBLE && !mIntercept) {
            doActionCancel();
            mIntercept = true;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        //当前ViewGroup不可见时取消所有动画
        if (visibility != VISIBLE && !mIntercept) {
            // Same handling as the window-visibility case, for this view or an ancestor becoming
            // hidden.
            doActionCancel();
            mIntercept = true;
        }
    }

    /**
     * Unlike doActionUp, nothing is animated: the side views snap back at once and a synthetic
     * CANCEL at the last touch point is reported. The null listener makes handleTouch read the
     * current LayoutParams listener.
     */
    private void doActionCancel() {
        if (mBean != null) {
            //取消动画
            cancelAnimationList();
            resetLeftAndRight(mBean);
            invalidate();
            View refView = getReferenceView(mBean);
            if (refView != null) {
                //松开按键状态
                refView.setPressed(false);
                //通知行为管理器
                long l = SystemClock.uptimeMillis();
                MotionEvent motionEvent = MotionEvent.obtain(l, l, MotionEvent.ACTION_CANCEL, mLastTouchX, mLastTouchY, 0);
                handleTouch(motionEvent, refView, mBean, null);
            }
            mBean = null;
        }
        // Runs even with no active press, so the sentinel is always restored.
        resetLastTouch();
    }

    private static void resetLeftAndRight(PositionViewBean bean) {
        if (bean.leftView != null) {
            // Translation 0 returns the view to its parked spot under the reference; alpha is set
            // to 1 here, not 0.
            setViewProperty(bean.leftView, 1, 0, 0);
        }
        if (bean.rightView != null) {
            setViewProperty(bean.rightView, 1, 0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A DOWN is never intercepted and clears the flag. Any later event while the flag is set
        // is intercepted once, which makes the framework send ACTION_CANCEL to the pressed child;
        // with mBean already null, that cancel only reaches the listener's early checks.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //不拦截down事件，否则按标记拦截一个事件
                mIntercept = false;
                break;
            default:
                if (mIntercept) {
                    mIntercept = false;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 手动触发UP操作
     */
    public void doActionUp() {
        if (mBean != null) {
            doActionUp(null, null, null);
            //标记拦截，下一个非DOWN事件在onInterceptTouchEvent中立即被拦截
            mIntercept = true;
        }
    }

    /**
     * A null reference view or event is filled in from mBean and the stored touch point. The scale
     * pulse is not replayed on release; only the side views return and the parent keeps redrawing.
     */
    private void doActionUp(@Nullable View referenceView, @Nullable MotionEvent event, @Nullable View.OnTouchListener listener) {
        if (mBean != null) {
            //松开按键和动画
            cancelAnimationList();
            mAnimatorList = new ArrayList<>();
            // Reverses from wherever the press animation reached, because buildViewTranslation
            // reads each view's current translation.
            buildLeftAndRightViewTranslation(false, mBean, mAnimatorList);
            buildParentAnimator(mAnimatorList);
            playAnimatorList(mAnimatorList, ACTION_ANIMATOR_UP);
            if (referenceView == null) {
                referenceView = getReferenceView(mBean);
            }
            if (referenceView != null) {
                //松开按键状态
                referenceView.setPressed(false);
                if (event == null) {
                    long l = SystemClock.uptimeMillis();
                    event = MotionEvent.obtain(l, l, MotionEvent.ACTION_UP, mLastTouchX, mLastTouchY, 0);
                }
                //通知行为管理器
                handleTouch(event, referenceView, mBean, listener);
            }
            resetLastTouch();
            mBean = null;
        }
    }

    /**
     * 建立左右View平移的动画
     */
    private void buildLeftAndRightViewTranslation(boolean isDown, @NonNull PositionViewBean bean, @NonNull List<Animator> animatorList) {
        // Missing side views add no animator, so the set may hold only the invalidate animator and
        // the pulse.
        if (bean.leftView != null) {
            animatorList.add(buildViewTranslation(isDown, bean.leftView));
        }
        if (bean.rightView != null) {
            animatorList.add(buildViewTranslation(isDown, bean.rightView));
        }
    }

    /**
     * The full offset is the stored show spot minus the layout spot. Progress is the current
     * translationX divided by that offset, and each frame sets alpha to the progress and the
     * translation to progress times the full offset, so fade and slide stay in step.
     */
    @NonNull
    private Animator buildViewTranslation(boolean isDown, View view) {
        LayoutParams params = getRealLayoutParams(view);
        //平移到显示位置的距离
        float xMax = params.mShowX - view.getLeft();
        float yMax = params.mShowY - view.getTop();
        //获取起始位置
        float xMin = view.getX() - view.getLeft();
        // Example: full offset -360 and current translationX -180 give progress 0.5.
        float inT = xMin / xMax;
        //开始动画
        ValueAnimator animator = ValueAnimator.ofFloat(inT, isDown ? 1 : 0);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            setViewProperty(view, fraction, xMax * fraction, yMax * fraction);
        });
        //按剩余进度构建动画的Duration
        float fraction = isDown ? (1 - inT) : inT;
        // Example with the default 200 ms: a press from rest runs 200 ms, while a release at
        // progress 0.5 runs 100 ms, so speed stays constant when a gesture is reversed midway.
        animator.setDuration((long) (mAnimatorDuration * fraction));
        return animator;
    }

    private static void setViewProperty(View view, float a, float x, float y) {
        view.setAlpha(a);
        view.setTranslationX(x);
        view.setTranslationY(y);
    }

    /**
     * 参考对象允许放大和缩小
     *
     * @param referenceView：参考View
     * @param animatorList：需要添加的动画集合
     */
    private void buildReferenceViewAnimator(@NonNull View referenceView, @NonNull List<Animator> animatorList) {
        // Pivots in the middle so the pulse grows evenly in all directions.
        referenceView.setPivotX(referenceView.getWidth() / 2);
        referenceView.setPivotY(referenceView.getHeight() / 2);
        // A pulse: grows to 1.2 and returns to 1 within mAnimatorDuration.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1, 1.2f, 1);
        scaleAnimator.setDuration(mAnimatorDuration);
        scaleAnimator.addUpdateListener(animation -> {
            float scaleValue = ((float) animation.getAnimatedValue());
            referenceView.setScaleX(scaleValue);
            referenceView.setScaleY(scaleValue);
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // end() jumps to the final value 1 once cancelled, so an interrupted pulse never
                // leaves the reference enlarged.
                animation.end();
            }
        });
        animatorList.add(scaleAnimator);
    }

    private void buildParentAnimator(@NonNull List<Animator> animatorList) {
        // A single-value animator whose only job is the per-frame invalidate, so dispatchDraw
        // redraws the arcs as the side views move.
        ValueAnimator animator = ValueAnimator.ofInt(0);
        animator.setDuration(mAnimatorDuration);
        animator.addUpdateListener(animation -> invalidate());
        animatorList.add(0, animator);
    }

    /**
     * Each call replaces the stored set and listener; cancelAnimationList depends on both fields
     * referring to the set that is currently running.
     */
    private void playAnimatorList(List<Animator> animatorList, int actionFlag) {
        mAnimatorListSet = new AnimatorSet();
        mAnimatorListSet.playTogether(animatorList);
        mAnimatorListListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mBehavior != null) {
                    mBehavior.onAnimatorListEnd(actionFlag);
                }
                if (actionFlag == ACTION_ANIMATOR_DOWN) {
                    // Once the press animation completes, this group and its ancestors are asked
                    // not to intercept the rest of the gesture.
                    requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mBehavior != null) {
                    mBehavior.onAnimatorListCancel(actionFlag);
                }
            }
        };
        mAnimatorListSet.addListener(mAnimatorListListener);
        mAnimatorListSet.start();
    }

    private void cancelAnimationList() {
        if (mAnimatorListSet != null) {
            // Listeners are removed first, so the cancel() below fires no end callback (which for
            // a DOWN set would disallow interception). The cancel notice is delivered by hand,
            // only if the set is still running, so Behavior hears exactly one cancel.
            mAnimatorListSet.removeAllListeners();
            if (mAnimatorListSet.isStarted()) {
                mAnimatorListListener.onAnimationCancel(mAnimatorListSet);
                mAnimatorListListener = null;
            }
            mAnimatorListSet.cancel();
        }
    }

    /**
     * Event coordinates are local to the reference view and are converted to parent space. A touch
     * at or left of the reference's left edge targets the left view, and one at or right of its
     * right edge the right view. Example: reference spanning 228..852, touch at 100 gives the left
     * view with anchor x 228, touch at 900 the right view with anchor 852, touch at 500 no view.
     */
    private void handleTouch(@NonNull MotionEvent event, @NonNull View referenceView, @NonNull PositionViewBean bean, @Nullable View.OnTouchListener listener) {
        if (mBehavior != null) {
            mLastTouchX = event.getX();
            mLastTouchY = event.getY();
            PointF touchPoint = getParentPoint(referenceView, mLastTouchX, mLastTouchY);
            float refeX = referenceView.getX(); //参考View左边界位置
            float refRealX = refeX + referenceView.getWidth(); //参考View右边界位置
            // The anchor y passed to onTouchMove is the reference's vertical middle.
            float refY = referenceView.getY() + referenceView.getHeight() / 2;
            //寻找滑动所有处的View
            View touchView = null;
            //当滑动在左侧、左上角时
            if (touchPoint.x <= refeX) {
                touchView = bean.leftView;
                refRealX = refeX;   //拖动到左侧时、左上角时则不允许移动到右侧
            }
            //当滑到在右侧、右上角时
            if (touchView == null) {
                // Runs when no left view was picked (touch not left of the reference, or no left
                // view exists) and restores the right-edge threshold.
                refRealX = refeX + referenceView.getWidth();
            }
            if (touchPoint.x >= refRealX) {
                touchView = bean.rightView;
                refeX = refRealX;   //拖动到右侧时、右上角时则不允许移动到左侧
            }
            //事件行为分发
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // UP and CANCEL are reported with this group and parent coordinates whichever
                    // side the finger is on.
                    mBehavior.onTouchUp(this, touchPoint.x, touchPoint.y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mBehavior.onTouchCancel(this, touchPoint.x, touchPoint.y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move over the reference itself, or toward a side with no view, produces no
                    // callback.
                    if (touchView != null) {
                        mBehavior.onTouchMove(touchView, refeX, refY, touchPoint.x, touchPoint.y);
                    }
                    break;
            }
        }
        //执行用户的侦听事件
        if (listener == null) {
            // The programmatic paths pass no listener, so the current one from LayoutParams is
            // read. The listener runs even when no Behavior is set.
            listener = getRealLayoutParams(referenceView).mTouchListener;
        }
        if (listener != null) {
            listener.onTouch(referenceView, event);
        }
    }

    /**
     * 获取在ViewGroup中某点
     */
    private PointF getParentPoint(View view, float x, float y) {
        // getX/getY include translation, so the point follows the view while it is scaling or
        // moving.
        float parentX = view.getX() + x;
        float parentY = view.getY() + y;
        return new PointF(parentX, parentY);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        PositionViewBean bean = findAllPositionView();
        View referenceView = getReferenceView(bean);
        //绘制左边
        drawArcLine(canvas, referenceView, bean.leftView);
        //绘制右边
        drawArcLine(canvas, referenceView, bean.rightView);
        super.dispatchDraw(canvas);
    }

    /**
     * 画个圆弧形的线或者直线相连
     */
    private void drawArcLine(Canvas canvas, View referenceView, View view) {
        if (referenceView != null && view != null) {
            float viewCenterX = getViewCenterXInParent(view);
            float viewCenterY = getViewCenterYInParent(view);
            float refCenterX = getViewCenterXInParent(referenceView);
            float refCenterY = getViewCenterYInParent(referenceView);
            // The arc is a quarter of an ellipse with half-axes equal to the horizontal and
            // vertical distances between the centres; the rectangle is placed so that the
            // ellipse's centre is (refX, viewY).
            float width = Math.abs(refCenterX - viewCenterX) * 2;
            float height = Math.abs(refCenterY - viewCenterY) * 2;
            //左和右的区域
            float left, right;
            if (viewCenterX < refCenterX) {
                left = viewCenterX;
                right = left + width;
            } else if (viewCenterX > refCenterX) {
                right = viewCenterX;
                left = right - width;
            } else {
                // Matching x centres draw nothing; this is the resting case where the side view is
                // parked on the reference.
                return;
            }
            //上和下的区域
            float top, bottom;
            if (viewCenterY < refCenterY) {
                bottom = refCenterY;
                top = bottom - height;
            } else if (viewCenterY > refCenterY) {
                top = refCenterY;
                bottom = top + height;
            } else {
                // Matching y centres get a straight line instead of a degenerate arc.
                canvas.drawLine(viewCenterX, refCenterY, refCenterX, refCenterY, mPaint);
                return;
            }
            //开始角度
            int startAngle;
            if (viewCenterX < refCenterX && viewCenterY < refCenterY) {
                // Angles run clockwise from three o'clock. Example: reference (540,900) and left
                // view (180,650) give rect 180,400..900,900; the 90 to 180 sweep runs from the
                // reference centre, curving up, to the view centre.
                startAngle = 90;
            } else if (viewCenterX < refCenterX && viewCenterY > refCenterY) {
                startAngle = 180;
            } else if (viewCenterX > refCenterX && viewCenterY > refCenterY) {
                startAngle = 270;
            } else if (viewCenterX > refCenterX && viewCenterY < refCenterY) {
                startAngle = 0;
            } else {
                return;
            }
            RectF arcRectF = new RectF(left, top, right, bottom);
            // Always a 90-degree sweep without the centre wedge, drawn as an open stroke with
            // mPaint.
            canvas.drawArc(arcRectF, startAngle, 90, false, mPaint);
        }
    }

    /**
     * 获取在ViewGroup中View中心X坐标
     */
    private float getViewCenterXInParent(View view) {
        // Half the width uses integer division before being added to the float position.
        return view.getX() + view.getWidth() / 2;
    }

    /**
     * 获取在ViewGroup中View中心Y坐标
     */
    private float getViewCenterYInParent(View view) {
        return view.getY() + view.getHeight() / 2;
    }

    /**
     * 获取参考View
     */
    @Nullable
    private View getReferenceView(PositionViewBean bean) {
        // The center view is preferred; the message view stands in when there is no center, and
        // null is returned when neither exists.
        return bean.centerView != null ? bean.centerView : bean.messageView;
    }

    /**
     * 获取父容器宽度（不含填充）
     */
    private int getParentWidthWithoutPadding() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 获取父容器高度（不含填充）
     */
    private int getParentHeightWithoutPadding() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * 获取中心点X坐标
     */
    private int getParentMiddleX() {
        return getWidth() / 2;
    }

    /**
     * 获取中心点Y坐标
     */
    private int getParentMiddleY() {
        return getHeight() / 2;
    }

    /**
     * 获取子控件正确的测量宽高
     */
    private Pair<Integer, Integer> getMaxMeasureWH(View child) {
        // The measured size is clamped to the box stored during measure, then multiplied by the
        // integer layout/measure ratio.
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        LayoutParams params = getRealLayoutParams(child);
        width = Math.min(width, params.mMaxMeasureWidth);
        height = Math.min(height, params.mMaxMeasureHeight);
        return new Pair<>(width * getLayoutWidthScaleRate(), height * getLayoutHeightScaleRate());
    }

    private int getLayoutWidthScaleRate() {
        // Integer division: 1 when laid out at the measured size, 2 when twice as large, 0 when
        // smaller.
        return getWidth() / getMeasuredWidth();
    }

    private int getLayoutHeightScaleRate() {
        return getHeight() / getMeasuredHeight();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof LayoutParams)) {
            // The message names both the found and the required LayoutParams class.
            throw new RuntimeException("当前子控件所携带的LayoutParams不符合\n当前LayoutParams:" + params.getClass() + "\n需要LayoutParams:" + LayoutParams.class);
        }
        // The press snapshot is refreshed only during an active press, so a release or cancel
        // finds the current children.
        if (mBean != null) {
            mBean = findAllPositionView();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        LayoutParams params = getRealLayoutParams(child);
        // Cached measure and show values are cleared so a re-added child starts fresh.
        params.mMaxMeasureWidth = 0;
        params.mMaxMeasureHeight = 0;
        params.mShowX = 0;
        params.mShowY = 0;
        //去除事件代理
        if (params.mPosition == LayoutParams.CENTER || params.mPosition == LayoutParams.MESSAGE) {
            // Only center and message children have their touch delegate cleared.
            child.setTouchDelegate(null);
        }
        if (mBean != null) {
            mBean = findAllPositionView();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p != null && p instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Only width and height come from XML; mPosition stays at its default 0 (CENTER) until
        // setPosition is called.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Defaults also leave the child at position CENTER.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private LayoutParams getRealLayoutParams(@NonNull View child) {
        // The cast holds because onViewAdded rejects children whose params are not this
        // LayoutParams.
        return (LayoutParams) child.getLayoutParams();
    }

    /**
     * 获取所有位置的View，类似RelativeLayout的布局特征
     * 注意位置仅有四个，如果增加位置则此处需要修改
     */
    private PositionViewBean findAllPositionView() {
        // Slot order message, center, left, right must match the PositionViewBean constructor. The
        // first child of each position wins and later duplicates are ignored; for example,
        // children CENTER, LEFT, CENTER leave the second CENTER unused.
        View[] viewArray = new View[4];
        int index = 0, count = 0;
        //寻找确定的View
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = getRealLayoutParams(child);
            switch (params.mPosition) {
                case LayoutParams.MESSAGE:
                    index = 0;
                    break;
                case LayoutParams.CENTER:
                    index = 1;
                    break;
                case LayoutParams.LEFT:
                    index = 2;
                    break;
                case LayoutParams.RIGHT:
                    index = 3;
                    break;
                default:
                    // The IntDef is source-only, so a raw int outside the four positions reaches
                    // this branch at run time.
                    throw new RuntimeException("子控件：" + child + "\n-->>没有通过LayoutParams定义控件位置");
            }
            if (viewArray[index] == null) {
                viewArray[index] = child;
                // Stops scanning once all four slots are filled.
                if (++count >= 4) {
                    break;
                }
            }
        }
        return new PositionViewBean(viewArray);
    }

    private void resetLastTouch() {
        // A sentinel far below any real coordinate, used until a touch is recorded.
        mLastTouchX = mLastTouchY = Integer.MIN_VALUE - 0.1f;
    }

    //------------------------------------------可调接口-------------------------------------------------

    /**
     * 动画时长
     */
    public void setAnimatorDuration(int animatorDuration) {
        // Applies only to animators built afterwards; release durations are further scaled by the
        // remaining progress.
        mAnimatorDuration = animatorDuration;
    }

    /**
     * 设置左右两边View与中心View的距离比例
     */
    public void setLeftRightMarginRate(float leftRightMarginRate) {
        // Fraction of the gap between padding and the reference edge left empty beside each side
        // view; 0.2 leaves 45 of 228 pixels.
        mLeftRightMarginRate = leftRightMarginRate;
    }

    /**
     * 设置左右子View的比例
     */
    public void setLeftRightSideRate(float leftRightSideRate) {
        // Setters only store values; nothing is remeasured until the next onMeasure.
        mLeftRightSideRate = leftRightSideRate;
    }

    /**
     * 设置Message子View的宽度比例
     */
    public void setMessageWidthRate(float messageWidthRate) {
        mMessageWidthRate = messageWidthRate;
    }

    /**
     * 设置Message子View的高度比例
     */
    public void setMessageHeightRate(float messageHeightRate) {
        mMessageHeightRate = messageHeightRate;
    }

    /**
     * 设置中间子View的比例
     */
    public void setCenterSideRate(float centerSideRate) {
        mCenterSideRate = centerSideRate;
    }

    /**
     * 设置左View距离顶部的比例
     */
    public void setLeftTopRate(float leftTopRate) {
        // Divisor of the free height: 2 centres the view, larger values raise it.
        mLeftTopRate = leftTopRate;
    }

    /**
     * 设置右View距离顶部的比例
     */
    public void setRightTopRate(float rightTopRate) {
        mRightTopRate = rightTopRate;
    }

    /**
     * 设置连接颜色
     */
    public void setConnectLineColor(@ColorInt int color) {
        // No invalidate is requested, so the new colour shows on the next draw.
        mPaint.setColor(color);
    }

    /**
     * 设置内部行为
     */
    public void setBehavior(Behavior behavior) {
        // Without a Behavior no callbacks are sent and touch coordinates are not recorded.
        mBehavior = behavior;
    }

    /**
     * Immutable snapshot of the positioned children; any field is null when no child has that
     * position.
     */
    private class PositionViewBean {
        private final View messageView, centerView, leftView, rightView;

        private PositionViewBean(View[] viewArray) {
            messageView = viewArray[0];
            centerView = viewArray[1];
            leftView = viewArray[2];
            rightView = viewArray[3];
        }
    }

    /**
     * The what value is 0 for the press set and 1 for the release set. Up and cancel give this
     * group with parent coordinates; a move gives the side view, the nearer edge of the reference
     * with its middle y, and the finger position.
     */
    public interface Behavior {
        void onAnimatorListEnd(int what);

        void onAnimatorListCancel(int what);

        void onTouchUp(ViewGroup parent, float x, float y);

        void onTouchCancel(ViewGroup parent, float x, float y);

        /**
         * 实质上move事件仅针对左和右的View，centerView则有系统事件产生但不存在move
         */
        void onTouchMove(View moveView, float x, float y, float nowX, float nowY);
    }

    /**
     * CENTER is 0, so any params whose position was never set count as the center view.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int CENTER = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int MESSAGE = 3;

        /**
         * Source-only retention: the positions are checked by lint, not at run time.
         */
        @IntDef({CENTER, LEFT, RIGHT, MESSAGE})
        @Retention(RetentionPolicy.SOURCE)
        private @interface Position {
        }

        /**
         * 当前View的位置，决定View的测量、摆放位置
         */
        private @Position
        int mPosition;
        /**
         * 当前View的最大测量宽、高（onMeasure时保存，供onLayout使用）
         */
        private int mMaxMeasureWidth;
        private int mMaxMeasureHeight;
        /**
         * 当前View显示时的X、Y坐标
         */
        private int mShowX;
        private int mShowY;
        /*
         * messageCenterMargin() 设置的消息和中间View的外边距
         */
        private int mMargin;
        //执行用户触摸事件的监听器
        private View.OnTouchListener mTouchListener;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Side positions drop any margin, so messageCenterMargin should follow setPosition. Fresh
         * params start as CENTER and accept a margin, which setPosition(LEFT) then clears.
         */
        public void setPosition(@Position int position) {
            mPosition = position;
            if (mPosition != MESSAGE && mPosition != CENTER) {
                mMargin = 0;
            }
        }

        /**
         * Margins of message and center are summed into one gap, e.g. 20 each gives 40 pixels
         * between them.
         */
        public void messageCenterMargin(int margin) {
            if (mPosition == MESSAGE || mPosition == CENTER) {
                mMargin = margin;
            }
        }

        /**
         * Receives the reference view's events; the normal touch path reads it at layout time, and
         * the programmatic release and cancel paths read it when they run.
         */
        public void setOnTouchListener(View.OnTouchListener listener) {
            mTouchListener = listener;
        }
    }
}
