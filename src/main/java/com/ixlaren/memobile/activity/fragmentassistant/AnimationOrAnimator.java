/*
 * Wraps one view Animation or one property Animator, or neither as an empty placeholder, so
 * callers can read a single duration whatever the kind is. The public constructors reject null and
 * store a duration of 0. The package constructor keeps only a fixed duration. getDuration checks
 * the animation first, then the animator, then that fixed value.
 */
package com.ixlaren.memobile.activity.fragmentassistant;

import android.animation.Animator;
import android.view.animation.Animation;

/**
 * 动画辅助类({@link Animation} {@link Animator}只能二选一)
 */
public class AnimationOrAnimator {

    final Animation animation;

    final Animator animator;

    /**
     * Shared placeholder with neither animation nor animator; its getDuration returns 0.
     */
    public static final AnimationOrAnimator EMPTY_ANIM = new AnimationOrAnimator(0);

    private final long mDuration;

    /**
     * 构造动画效果为空的类
     *
     * @param duration 动画效果总时长
     */
    AnimationOrAnimator(long duration) {
        animation = null;
        animator = null;
        mDuration = duration;
    }

    /**
     * 构造一个用{@link Animation}作为动画的类
     *
     * @param animation 不能为空
     */
    public AnimationOrAnimator(Animation animation) {
        this.animation = animation;
        this.animator = null;
        mDuration = 0;
        // The field is assigned before the check, but the throw aborts construction, so no
        // instance with a null animation is ever returned.
        if (animation == null)
            throw new IllegalStateException("Animation cannot be null");
    }

    /**
     * 构造一个用{@link Animator}作为动画的类
     *
     * @param animator 不能为空
     */
    public AnimationOrAnimator(Animator animator) {
        this.animation = null;
        this.animator = animator;
        mDuration = 0;
        if (animator == null)
            throw new IllegalStateException("Animator cannot be null");
    }

    /**
     * 获取动画效果持续的总时长
     */
    long getDuration() {

        long duration;

        // For example, an Animator inflated from a 300 ms resource reports 300 here, while
        // EMPTY_ANIM falls through to mDuration and reports 0.
        if (animation != null)
            duration = animation.getDuration();
        else if (animator != null)
            duration = animator.getDuration();
        else
            duration = mDuration;

        return duration;
    }
}
