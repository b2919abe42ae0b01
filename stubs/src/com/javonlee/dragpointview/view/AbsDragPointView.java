// Stand-in for com.javonlee.dragpointview.view.AbsDragPointView (DragPointView library, jitpack only).
package com.javonlee.dragpointview.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.javonlee.dragpointview.OnPointDragListener;

/**
 * A badge that can be dragged away. Released farther than the remove distance from where the drag
 * started, it is removed (hidden, with the remove animation if one is set) and the listener hears
 * onRemoveStart then onRemoveEnd; released closer, it springs back and the listener hears
 * onRecovery.
 */
public abstract class AbsDragPointView extends TextView {

    private OnPointDragListener mOnPointDragListener;

    private AnimationDrawable mRemoveAnim;

    private float mDownX;

    private float mDownY;

    private float mRemoveDistance;

    public AbsDragPointView(Context context) {
        this(context, null);
    }

    public AbsDragPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsDragPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRemoveDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnPointDragListener(OnPointDragListener listener) {
        mOnPointDragListener = listener;
    }

    public OnPointDragListener getOnPointDragListener() {
        return mOnPointDragListener;
    }

    public void setRemoveAnim(AnimationDrawable removeAnim) {
        mRemoveAnim = removeAnim;
    }

    public AnimationDrawable getRemoveAnim() {
        return mRemoveAnim;
    }

    public void setRemoveDistance(float removeDistance) {
        mRemoveDistance = removeDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - mDownX);
                setTranslationY(event.getRawY() - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                setTranslationX(0);
                setTranslationY(0);
                if (Math.hypot(dx, dy) > mRemoveDistance) {
                    remove();
                } else if (mOnPointDragListener != null) {
                    mOnPointDragListener.onRecovery(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setTranslationX(0);
                setTranslationY(0);
                if (mOnPointDragListener != null) {
                    mOnPointDragListener.onRecovery(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Removes the point as a completed drag does.
     */
    public void remove() {
        if (mOnPointDragListener != null) {
            mOnPointDragListener.onRemoveStart(this);
        }
        if (mRemoveAnim != null) {
            mRemoveAnim.stop();
            mRemoveAnim.start();
        }
        setVisibility(View.GONE);
        if (mOnPointDragListener != null) {
            mOnPointDragListener.onRemoveEnd(this);
        }
    }
}
