/*
 * Item animator that slides a removed item left by the root view's width and brings an added item
 * in from that same offset back to 0. The base animator drives the calls: preAnimateAddImpl places
 * the view off screen before animateAddImpl runs. The listeners receive the holder, this animator
 * and its pending remove or add list.
 */
package com.ixlaren.memobile.fragment.recentcontacts.animator;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import com.ixlaren.memobile.view.refreshrecyclerview.animators.BaseItemAnimator;
import com.ixlaren.memobile.view.refreshrecyclerview.animators.listener.DefaultAddVPAListener;
import com.ixlaren.memobile.view.refreshrecyclerview.animators.listener.DefaultRemoveVPAListener;

/**
 * 列表条目的动画：删除时向左滑出，添加时从左滑入。添加和删除可各用一个插值器。
 */
public class RecentContactsAnimator extends BaseItemAnimator {

    private Interpolator mAddInterpolator;

    private Interpolator mRemoveInterpolator;

    public void setAddInterpolator(Interpolator addInterpolator) {
        mAddInterpolator = addInterpolator;
    }

    public void setRemoveInterpolator(Interpolator removeInterpolator) {
        mRemoveInterpolator = removeInterpolator;
    }

    /**
     * Returns the negative root width, for example -1080 on a 1080-pixel-wide root, so the item
     * ends or starts fully outside on the left.
     */
    private static float outside(View view) {
        return -view.getRootView().getWidth();
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationX(outside(holder.itemView))
                .setDuration(getRemoveDuration())
                .setInterpolator(mRemoveInterpolator)
                .setListener(new DefaultRemoveVPAListener(holder, this, mRemoveAnimations))
                .start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Without this starting offset the add animation would begin at 0 and show no slide.
        ViewCompat.setTranslationX(holder.itemView, outside(holder.itemView));
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationX(0)
                .setDuration(getAddDuration())
                .setInterpolator(mAddInterpolator)
                .setListener(new DefaultAddVPAListener(holder, this, mAddAnimations))
                .start();
    }
}
