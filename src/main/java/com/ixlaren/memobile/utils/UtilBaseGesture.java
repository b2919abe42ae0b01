/*
 * Drags the activity's content sideways from a thin strip at the left screen edge and closes the
 * activity once a ring progress indicator fills. The host forwards every touch to motionEvent,
 * which sends DOWN, MOVE, UP and CANCEL to actionDown, actionMove, actionUp or the
 * ViewFlingManager. All of these route the offset through setMoveX, which shifts the content, a
 * strip behind it and the progress ring together. Releasing either finishes the activity or
 * animates the offset back to zero, and the gesture stays disabled until that animation ends. Only
 * one gesture state is held per instance, and destroy drops the activity and view references.
 */
package com.ixlaren.memobile.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.OverScroller;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.Maths.MathsUtil;
import com.ixlaren.memobile.view.slop_progress.SlopeProgress;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 左侧边缘滑动关闭Activity的手势处理
 */
public class UtilBaseGesture {

    public final static int SCROLL_STATE_IDLE = 0;
    public final static int SCROLL_STATE_DRAGGING = 1;
    public final static int SCROLL_STATE_SETTLING = 2;

    @IntDef({SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ScrollState {
    }

    /**
     * Divisor of the shortest screen side that gives the width of the touch strip; on a 1080 px
     * side a DOWN must land at x <= 36.
     */
    private static final int SLIDE_SCREEN_MIN_EDGE_SCALE = 30;

    private Activity mActivity;
    private VelocityTracker mTracker;
    private ViewFlingManager mFlingManager;
    //rootGroup的x移动距离的最大值
    private int maxRootGroupXMove;
    //最小衡量值
    private int minXMove;
    //最大衡量值
    private int maxXMove;

    /**
     * With a 1080 px shortest side the constructor sets mProgressEdge = 108, maxRootGroupXMove =
     * 113, minXMove = 16 and maxXMove = 124.
     */
    private int mProgressEdge;//进度的长宽
    private SlopeProgress mProgress;
    private View mBackgroundView;

    private ViewGroup rootGroup;
    private View moveView;
    private boolean slideOpen = true;//总开关
    /**
     * The value asked for by openSlideFinish, kept apart so slideOpen can be switched off while
     * the fold animation runs and restored when it ends.
     */
    private boolean slideOpenRequested = true;
    private boolean upFinish = true;//滑出界面时配合松手手势
    private float mMoveRate;//手指移动距离的缩放比例
    private int mScreenMinEdge;//屏幕的最小边
    private int startSlidingX;
    private int startSlidingY;
    private int moveX;
    @ScrollState
    private int mScrollState = SCROLL_STATE_IDLE;
    @ScrollState
    private int mActionDownScrollState = SCROLL_STATE_IDLE;

    private final int minXFlingVelocity;
    private final int maxXFlingVelocity;

    /**
     * Container children are added with plain LayoutParams, so a probe view checks that the
     * container turns them into margin params; actionDown needs those margins, and without them
     * rootGroup is null and the gesture never starts.
     */
    public UtilBaseGesture(Activity activity) {
        mActivity = activity;
        rootGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);
        //验证ViewGroup是否能够使用参数
        View checkView = new View(mActivity);
        rootGroup.addView(checkView);
        ViewGroup.LayoutParams checkLp = checkView.getLayoutParams();
        boolean isMarginLayoutParams = checkLp instanceof ViewGroup.MarginLayoutParams;
        rootGroup.removeView(checkView);
        if (!isMarginLayoutParams) {
            rootGroup = null;
        }
        if (rootGroup != null) {
            moveView = rootGroup.findViewById(R.id.slide_finish_move_view);
            if (moveView == null) {
                // Without a view carrying the dedicated id, the first child of the content
                // container is the one that moves.
                moveView = rootGroup.getChildAt(0);
            }

            DisplayMetrics dm = new DisplayMetrics();
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            mScreenMinEdge = Math.min(dm.widthPixels, dm.heightPixels);

            mMoveRate = 0.35F;
            mProgressEdge = mScreenMinEdge / 10;
            maxRootGroupXMove = (int) (mProgressEdge * 1.05F);
            minXMove = (int) (maxRootGroupXMove * 0.15F);
            maxXMove = minXMove + mProgressEdge;
        }

        final ViewConfiguration vc = ViewConfiguration.get(activity);
        minXFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxXFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    /**
     * Creates the background strip and the progress ring lazily, once each, as extra children of
     * the content container. It returns false only when rootGroup is null. The strip width goes
     * through the same damping as the offset: 1080 * 0.35 = 378 becomes 192.
     */
    private boolean initProgressIfNull() {
        boolean canCreate = false;
        if (rootGroup != null) {
            if (mBackgroundView == null) {
                mBackgroundView = new View(mActivity);
                int bw = Math.round(mScreenMinEdge * mMoveRate);
                bw = getMoveDistance(bw);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(bw, 0);
                rootGroup.addView(mBackgroundView, lp);
            }
            if (mProgress == null) {
                mProgress = new SlopeProgress(mActivity);
                mProgress.setMaxProgress(100);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mProgressEdge, mProgressEdge);
                rootGroup.addView(mProgress, lp);
            }
            changeBackgroundAndProgressVisibility();
            canCreate = true;
        }

        return canCreate;
    }

    /**
     * @param slideOpen 该功能的开关 关闭可以临时屏蔽
     */
    public void openSlideFinish(boolean slideOpen) {
        this.slideOpen = slideOpen;
        this.slideOpenRequested = slideOpen;
    }

    /**
     * 抬起手指后是否执行finish特效
     */
    public void setUpFinish(boolean upFinish) {
        this.upFinish = upFinish;
    }

    /**
     * 传递的View X轴方向会出现偏移 如果想指定当前Activity x轴移动的View、请调用该方法传递该Rootview
     */
    public void setMoveView(View moveView) {
        this.moveView = moveView;
    }

    /**
     * @param color 进度ProgressView
     */
    public void setProgressColor(int color) {
        if (initProgressIfNull()) {
            mProgress.setRingColor(color);
        }
    }

    /**
     * @param backgroundColor RootView下面的一个View
     */
    public void setProgressBackgroundColor(int backgroundColor) {
        if (initProgressIfNull()) {
            mBackgroundView.setBackgroundColor(backgroundColor);
        }
    }

    public int getMoveX() {
        return moveX;
    }

    @Keep
    public void setMoveX(int moveX) {
        setMoveX(moveX, false);
    }

    /**
     * Clamps the offset, moves all three views, and derives the ring progress from the part of the
     * offset between minXMove and maxXMove. Example with a 1080 px side: moveX 70 gives (70 - 16)
     * * 100 / 108 = 50; moveX 139 caps at 124, giving 108 * 100 / 108 = 100. When isSettling is
     * true (a fling is running) or upFinish is false, a full ring finishes at once instead of
     * waiting for the finger to lift.
     */
    public void setMoveX(int moveX, boolean isSettling) {
        moveX = getMoveDistance(moveX);
        this.moveX = moveX;
        if (moveView != null) {
            moveView.setTranslationX(moveX);
        }
        if (mBackgroundView != null) {
            mBackgroundView.setTranslationX(moveX);
        }
        setElevation(moveX);
        boolean canFinish = false;
        if (mProgress != null) {
            float px = 0F;
            if (moveX <= mProgressEdge) {
                px = 0;
            } else {
                // Integer division, so the ring only starts sliding right once the offset passes
                // its own size: 139 gives (139 - 108) / 2 = 15.
                px = (moveX - mProgressEdge) / 2;
            }
            float xMoveDistance = moveX > maxXMove ? maxXMove : moveX;
            xMoveDistance = xMoveDistance - minXMove;
            canFinish = xMoveDistance > 0;
            if (!canFinish) {
                xMoveDistance = 0;
            }
            mProgress.setProgress((int) (xMoveDistance * 100 / mProgressEdge));
            mProgress.setTranslationX(px);
            // The final decision comes from the progress view itself, so the threshold is reached
            // exactly when the ring reports full.
            canFinish = mProgress.reachMaxProgress();
        }
        changeBackgroundAndProgressVisibility();

        if (canFinish && (upFinish == false || isSettling)) {
            finishOrRunFoldAnimator(true);
        }
    }

    /**
     * Returns whether the gesture is consumed. Only DOWN, MOVE, UP and CANCEL, compared unmasked through
     * getAction(), take part. Exceptions are swallowed and the value reached so far is returned.
     */
    public boolean motionEvent(MotionEvent touchEvent) {
        boolean canSlide = false;
        try {
            if (slideOpen) {
                if (mTracker == null) {
                    mTracker = VelocityTracker.obtain();
                }
                if (mFlingManager == null) {
                    mFlingManager = new ViewFlingManager();
                }

                // A copy is added to the tracker so the caller's event is untouched; it is
                // recycled at the end whatever branch ran.
                MotionEvent ev = MotionEvent.obtain(touchEvent);
                boolean addEvent = false;
                switch (touchEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        canSlide = actionDown(touchEvent);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        canSlide = actionMove(touchEvent);
                        break;
                    case MotionEvent.ACTION_UP:
                        addEvent = true;
                        // UP is added before the velocity is read and the tracker is recycled
                        // right after, so addEvent keeps the shared add below from touching the
                        // released tracker.
                        mTracker.addMovement(ev);
                        // Units of 1000 give pixels per second, capped at the scaled maximum fling
                        // speed.
                        mTracker.computeCurrentVelocity(1000, maxXFlingVelocity);

                        float xVelocity = mTracker.getXVelocity();
                        if (Math.abs(xVelocity) < minXFlingVelocity) {
                            xVelocity = 0;
                        } else {
                            xVelocity = Math.max(-maxXFlingVelocity,
                                    Math.min(xVelocity, maxXFlingVelocity));
                        }

                        // Only a rightward fling that starts below the damping point hands over to
                        // the scroller; anything else is treated as a plain release.
                        if (xVelocity > 0 && getMoveX() < maxRootGroupXMove) {
                            mFlingManager.fling((int) xVelocity);
                            canSlide = canConsumeActionUp();
                        } else {
                            setScrollState(SCROLL_STATE_IDLE);
                            canSlide = actionUp(touchEvent);
                        }
                        mTracker.recycle();
                        mTracker = null;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        addEvent = true;
                        setScrollState(SCROLL_STATE_IDLE);
                        mActionDownScrollState = SCROLL_STATE_IDLE;
                        canSlide = canConsumeActionUp();
                        finishOrRunFoldAnimator(false);
                        mTracker.recycle();
                        mTracker = null;
                        break;
                }

                if (canSlide && addEvent == false) {
                    mTracker.addMovement(ev);
                }
                ev.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canSlide;
    }


    /**
     * @return 是否处理此次滑动
     */
    private boolean actionDown(MotionEvent event) {
        boolean canSlide = false;
        // The state at the moment of the DOWN decides the whole gesture: a touch that lands while
        // a fling is still settling is refused by actionMove and canConsumeActionUp as well.
        mActionDownScrollState = mScrollState;
        setScrollState(SCROLL_STATE_IDLE);
        startSlidingX = (int) event.getX();
        startSlidingY = (int) event.getY();
        boolean canCreate = initProgressIfNull();
        if (canCreate) {
            canSlide = slideOpen && moveView != null && startSlidingX <= mScreenMinEdge / SLIDE_SCREEN_MIN_EDGE_SCALE && mActionDownScrollState != SCROLL_STATE_SETTLING;
            if (canSlide) {
                // Centres the ring on the finger vertically, but never above the top of the moving
                // view.
                float py = event.getY() - mProgress.getHeight() / 2f;
                RectF rectF = getChildLocationInParent(rootGroup, moveView);
                if (rectF != null) {
                    if (py < rectF.top) {
                        py = rectF.top;
                    }
                    //全局背景
                    ViewGroup.LayoutParams bLp = mBackgroundView.getLayoutParams();
                    if (bLp instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bLp;
                        // The strip matches the moving view's height and top, and a negative left
                        // margin equal to its width parks it just off the left edge, so
                        // translating it by moveX slides it in beside the content.
                        lp.height = Math.round(rectF.height());
                        lp.topMargin = Math.round(rectF.top);
                        lp.leftMargin = -lp.width;
                    } else {
                        bLp.height = 0;
                        return false;
                    }
                }
                mProgress.setTranslationY(py);//使依赖原值的view位置正常
                mBackgroundView.bringToFront();
                mProgress.bringToFront();
            }
        }
        return canSlide;
    }

    private boolean actionMove(MotionEvent event) {
        boolean canSlide = false;
        if (slideOpen && moveView != null
                && startSlidingX <= mScreenMinEdge / SLIDE_SCREEN_MIN_EDGE_SCALE
                && mActionDownScrollState != SCROLL_STATE_SETTLING) {
            float nowX = event.getX();
            float nowY = event.getY();
            // Leftward finger motion counts as zero, while vertical motion counts both ways; both
            // are scaled by 0.35 and truncated before being combined.
            float moveX = (nowX > startSlidingX ? nowX - startSlidingX : 0) * mMoveRate;
            float moveY = (nowY - startSlidingY) * mMoveRate;
            moveX = (int) moveX;
            moveY = (int) moveY;

            /** 滑动 RootGroup **/
            float moveDistance = MathsUtil.getDistance(moveX, moveY);//半径计算处理
            setMoveX((int) moveDistance);
            canSlide = true;
        }
        return canSlide;
    }

    /**
     * Releasing finishes the activity only when upFinish is on and the ring is full; otherwise the
     * offset folds back.
     */
    private boolean actionUp(MotionEvent event) {
        mActionDownScrollState = SCROLL_STATE_IDLE;
        boolean canSlide = canConsumeActionUp();
        boolean canFinish = upFinish && mProgress.reachMaxProgress();
        finishOrRunFoldAnimator(canFinish);
        return canSlide;
    }

    /**
     * startSlidingX equal to mScreenMinEdge marks that finish was already triggered or the offset
     * is folding back. It also fails
     * the edge check, so later moves do nothing.
     */
    private boolean canConsumeActionUp() {
        // The gesture is consumed only if the content has actually been shifted.
        return slideOpen && moveView != null && moveView.getX() != 0
                && startSlidingX != mScreenMinEdge
                && mActionDownScrollState != SCROLL_STATE_SETTLING;
    }

    /**
     * 确定移动距离
     */
    private int getMoveDistance(int distance) {
        // Offsets up to maxRootGroupXMove pass through unchanged; beyond it only 30% of the excess
        // counts, e.g. with a limit of 113, 200 becomes 113 + 26 = 139.
        if (distance <= maxRootGroupXMove) {
            return distance;
        }
        int abs = distance - maxRootGroupXMove;
        float fabs = abs * 0.3F;
        return (int) (maxRootGroupXMove + fabs);
    }

    private void setElevation(float moveX) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float z = 0;
            if (moveX > 0) {
                // Any positive offset lifts the strip and the ring by 6 dp, so they draw above the
                // content they slide beside.
                z = DensityUtil.dip2pxInt(mActivity, 6);
            }
            if (mBackgroundView != null) {
                mBackgroundView.setElevation(z);
            }
            if (mProgress != null) {
                mProgress.setElevation(z);
            }
        }
    }

    /**
     * The strip is shown only while it is translated right and the ring only while its progress is
     * above zero, so both vanish at rest.
     */
    private void changeBackgroundAndProgressVisibility() {
        if (mBackgroundView != null) {
            float tx = mBackgroundView.getTranslationX();
            changeViewVisibility(mBackgroundView, tx > 0);
        }
        if (mProgress != null) {
            int progress = mProgress.getProgress();
            changeViewVisibility(mProgress, progress > 0);
        }
    }

    /**
     * The visibility is set only when it changes, avoiding needless relayouts on every move.
     */
    private static void changeViewVisibility(View v, boolean b) {
        int visibility = b ? View.VISIBLE : View.GONE;
        if (v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }


    /**
     * The finish path also sets startSlidingX to the full shortest side, which fails the edge
     * check, so moves arriving before the window closes do nothing.
     */
    private void finishOrRunFoldAnimator(boolean canFinish) {
        if (canFinish) {
            startSlidingX = mScreenMinEdge;
            mActivity.finish();
            setScrollState(SCROLL_STATE_IDLE);
        }
        int moveX = getMoveX();
        if (!mActivity.isFinishing() && moveX != 0) {
            // The animator drives the property named moveX through the one-argument setter, which
            // is why that setter is kept from shrinking; it passes isSettling false, so the fold
            // itself finishes the activity only when upFinish is off.
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "moveX", moveX, 0).setDuration(200);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    slideOpen = slideOpenRequested;
                }
            });
            animator.start();
            slideOpen = false;
            startSlidingX = mScreenMinEdge;
        }
    }

    private void setScrollState(int scrollState) {
        if (scrollState == mScrollState) {
            return;
        }
        mScrollState = scrollState;
        if (scrollState != SCROLL_STATE_SETTLING) {
            mFlingManager.stop();
        }
    }


    /**
     * Steps an OverScroller once per animation frame on moveView, feeding its position back
     * through setMoveX. The scroller works in finger units before the 0.35 scale, so fling divides
     * the current offset by the rate and run multiplies back: an offset of 35 starts the scroller
     * at 100.
     */
    private class ViewFlingManager implements Runnable {
        private boolean mEatRunOnAnimationRequest = false;
        private boolean mReSchedulePostAnimationCallback = false;
        private final OverScroller mScroller;

        ViewFlingManager() {
            mScroller = new OverScroller(mActivity, null);
        }

        @Override
        public void run() {
            disableRunOnAnimationRequests();
            final OverScroller scroller = mScroller;
            // When the scroller is done the state returns to idle and the offset folds back,
            // unless setMoveX already finished the activity during the fling.
            if (scroller.computeScrollOffset()) {
                int currX = scroller.getCurrX();
                float xMove = currX * mMoveRate;
                setMoveX((int) xMove, true);
                postOnAnimation();
            } else {
                setScrollState(SCROLL_STATE_IDLE);
                finishOrRunFoldAnimator(false);
            }
            enableRunOnAnimationRequests();
        }

        private void fling(int velocityX) {
            setScrollState(SCROLL_STATE_SETTLING);
            int moveX = getMoveX();
            int xMove = (int) (moveX / mMoveRate);
            mScroller.fling(xMove, 0, velocityX, 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                    Integer.MAX_VALUE);
            postOnAnimation();
        }

        private void stop() {
            moveView.removeCallbacks(this);
            mScroller.forceFinished(true);
        }

        /**
         * Inside run, any repost is only recorded and then issued once by
         * enableRunOnAnimationRequests, so a single frame never queues the runnable twice.
         */
        private void disableRunOnAnimationRequests() {
            mReSchedulePostAnimationCallback = false;
            mEatRunOnAnimationRequest = true;
        }

        private void enableRunOnAnimationRequests() {
            mEatRunOnAnimationRequest = false;
            if (mReSchedulePostAnimationCallback) {
                postOnAnimation();
            }
        }

        private void postOnAnimation() {
            if (mEatRunOnAnimationRequest) {
                mReSchedulePostAnimationCallback = true;
            } else {
                // Pending callbacks are removed first, so at most one frame callback is queued at
                // a time.
                moveView.removeCallbacks(this);
                ViewCompat.postOnAnimation(moveView, this);
            }
        }
    }


    /**
     * 释放对Activity和View的引用
     */
    public void destroy() {
        // The background strip reference is left in place; the other three references are dropped,
        // so no method that needs the activity or moveView may run after this.
        mActivity = null;
        mProgress = null;
        rootGroup = null;
        moveView = null;
    }


    /**
     * @desc 在ViewGroup中递归找到指定的View相对于ViewGroup的位置
     */
    @Nullable
    private static RectF getChildLocationInParent(ViewGroup parent, View child) {
        // Returns null when child is not below parent, which makes actionDown skip sizing the
        // strip.
        if (!isParentChild(parent, child)) {
            return null;
        }
        RectF rectF = new RectF();
        rectF.set(0, 0, child.getWidth(), child.getHeight());
        // The child's own transform and position are applied first; each ancestor up to parent
        // then adds its transform, its position and minus its scroll, giving the bounds in parent
        // coordinates.
        child.getMatrix().mapRect(rectF);
        rectF.offset(child.getLeft(), child.getTop());
        ViewParent pp = child.getParent();
        while (pp instanceof View && pp != parent) {
            View view = (View) pp;
            view.getMatrix().mapRect(rectF);
            rectF.offset(view.getLeft() - view.getScrollX(), view.getTop() - view.getScrollY());
            pp = view.getParent();
        }
        return rectF;
    }

    /**
     * Walks up the ancestor chain until a match or a non-View parent; a child compared with itself
     * is false.
     */
    private static boolean isParentChild(View parent, View child) {
        boolean isParentChild = false;
        ViewParent pp = child.getParent();
        while (pp != null && pp instanceof View) {
            if (pp == parent) {
                isParentChild = true;
                break;
            }
            pp = pp.getParent();
        }
        return isParentChild;
    }
}
