/*
 * Tracks one item's remove animation run by a ViewPropertyAnimator and reports its start and
 * finish to a BaseItemAnimator. When the animation ends, the listener detaches itself, resets the
 * view with ViewHelper.clear, and reports the removal as finished. It then takes the holder out of
 * the shared list of running remove animations and asks the animator to check whether all work is
 * done.
 */
package com.ixlaren.memobile.view.refreshrecyclerview.animators.listener;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixlaren.memobile.view.refreshrecyclerview.animators.BaseItemAnimator;
import com.ixlaren.memobile.view.refreshrecyclerview.animators.helper.ViewHelper;

import java.util.ArrayList;

/**
 * 清除的默认动画监听
 */
public class DefaultRemoveVPAListener extends BaseVPAListener {
    protected RecyclerView.ViewHolder mHolder;
    protected BaseItemAnimator mAnimator;
    protected ArrayList<RecyclerView.ViewHolder> mRemoveAnimations;

    public DefaultRemoveVPAListener(RecyclerView.ViewHolder holder, BaseItemAnimator animator,
                                    ArrayList<RecyclerView.ViewHolder> removeAnimations) {
        mHolder = holder;
        mAnimator = animator;
        mRemoveAnimations = removeAnimations;
    }

    @Override
    public void onAnimationStart(View view) {
        mAnimator.dispatchRemoveStarting(mHolder);
    }

    @Override
    public void onAnimationEnd(View view) {
        // Detach first so this listener does not stay on the view's animator and fire for a later
        // animation.
        ViewCompat.animate(view).setListener((ViewPropertyAnimatorListener) null);
        ViewHelper.clear(view);
        mAnimator.dispatchRemoveFinished(mHolder);
        mRemoveAnimations.remove(mHolder);
        // This runs after the list removal, so the done check no longer counts this holder.
        mAnimator.dispatchFinishedWhenDone();
    }

    @Override
    public void onAnimationCancel(View view) {
        // Cancel resets the view only; no finish is dispatched and the holder stays in the list
        // here.
        ViewHelper.clear(view);
    }
}
