/*
 * Slides the recent-contacts view down to reveal a network-tips view, or up to hide it, using
 * translationY animations of 1000 ms. The three static fields hold one show animation, one hide
 * animation and one pending show runnable, shared by every call, so each new request cancels or
 * supersedes the opposite one. Showing is staged: a layout-change listener is added, a posted
 * runnable makes the tips visible, and the listener reads the measured height and posts the
 * animation. While either animation runs, recentContacts is made taller by the tips height, and
 * its height returns to MATCH_PARENT when the animation ends or is cancelled.
 */
package com.ixlaren.memobile.fragment.recentcontacts.manager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.base.BaseAnimatorListener;

public class RecentContactsAnimationManager {

    private static ObjectAnimator networkShowAnimation;
    private static ObjectAnimator networkHideAnimation;
    /**
     * Set while a show is queued; a hide call clears it, so the queued runnable can tell it is
     * stale.
     */
    private static Runnable networkShowRunnable;

    /**
     * 手动实现recentContacts布局的平移动画
     *
     * @param show           是否显示networkTips布局
     * @param networkTips    网络提示布局
     * @param recentContacts 平移——动画对象
     */
    public static void doNetWorkAnimation(final boolean show, final View networkTips, final View recentContacts) {
        if (show) {
            //显示netWorkTips布局
            if (networkHideAnimation != null) {
                // Cancelling a started hide runs its listener callbacks, which clear
                // networkHideAnimation and restore the layout height.
                networkHideAnimation.cancel();
            }
            if (networkTips.getVisibility() != View.VISIBLE) {
                // No new show is queued while one is animating or waiting to run, so repeated show
                // calls do not stack.
                if (networkShowAnimation == null && networkShowRunnable == null) {
                    final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                                   int oldTop, int oldRight, final int oldBottom) {
                            // The listener removes itself on its first call, so only the layout
                            // that follows the visibility change starts the animation.
                            networkTips.removeOnLayoutChangeListener(this);
                            // The height comes from the new bounds, e.g. 120 px when top is 0 and
                            // bottom is 120.
                            final int height = bottom - top;//获取networkTips高度
                            // Posted, so the layout params change outside the layout-change
                            // callback.
                            networkTips.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (networkHideAnimation != null && networkHideAnimation.isRunning()) {
                                        networkHideAnimation.cancel();
                                        networkHideAnimation = null;
                                    }
                                    ViewGroup.LayoutParams layoutParams = recentContacts.getLayoutParams();
                                    // recentContacts grows by the tips height for the length of
                                    // the slide, e.g. 800 + 120 = 920 px.
                                    layoutParams.height = recentContacts.getHeight() + height;
                                    recentContacts.requestLayout();
                                    // The view jumps up by the tips height and then animates back
                                    // to 0: from translation 0 with a height of 120, it runs from
                                    // -120 to 0.
                                    final float startY = recentContacts.getTranslationY() - height;
                                    recentContacts.setTranslationY(startY);
                                    //向下平移的动画，仅recentContacts
                                    networkShowAnimation = ObjectAnimator.ofFloat(recentContacts, "translationY",
                                            new float[]{startY, 0});
                                    networkShowAnimation.setDuration(1000);
                                    networkShowAnimation.addListener(new BaseAnimatorListener() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            networkShowAnimation = null;
                                            // MATCH_PARENT puts back the normal height.
                                            recentContacts.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                                            recentContacts.requestLayout();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            // A cancel stops the animator short of 0, so the
                                            // translation is reset here directly.
                                            recentContacts.setTranslationY(0);//回到原位
                                            networkShowAnimation = null;
                                            recentContacts.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                                            recentContacts.requestLayout();
                                        }
                                    });
                                    networkShowAnimation.start();
                                }
                            });
                        }
                    };
                    networkTips.addOnLayoutChangeListener(layoutListener);
                    networkShowRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // A hide call clears networkShowRunnable, and a later show may set a
                            // new one; a stale runnable then only detaches its listener and leaves
                            // the tips hidden.
                            if (networkShowRunnable != this) {
                                networkTips.removeOnLayoutChangeListener(layoutListener);
                                return;
                            }
                            networkShowRunnable = null;
                            //made visible after the layout listener is added
                            //so that onLayoutChangeListener gets called.
                            networkTips.setVisibility(View.VISIBLE);
                        }
                    };
                    // Posted rather than run at once, so a hide issued before the next loop turn
                    // can still call off the show.
                    networkTips.post(networkShowRunnable);
                }
            }
        } else {
            //隐藏netWorkTips布局
            networkShowRunnable = null;
            // Nothing is done when the tips are already gone or a hide is under way.
            if (networkTips.getVisibility() != View.GONE && networkHideAnimation == null) {
                // A zero height leaves nothing to slide over, so the else branch just sets GONE.
                if (networkTips.getHeight() > 0) {
                    if (networkShowAnimation != null && networkShowAnimation.isRunning()) {
                        networkShowAnimation.cancel();
                        networkShowAnimation = null;
                    }
                    //向上平移的动画，仅recentContacts
                    networkHideAnimation = ObjectAnimator.ofFloat(recentContacts, "translationY",
                            new float[]{0, recentContacts.getTranslationY() - networkTips.getHeight()});
                    // The animator built above moves recentContacts from 0 to its current
                    // translation minus the tips height, e.g. 0 to -120.
                    networkHideAnimation.setDuration(1000);
                    networkHideAnimation.addListener(new BaseAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The list grows as the slide begins, e.g. 800 + 120 = 920, so its
                            // bottom edge stays in place while it moves up.
                            ViewGroup.LayoutParams layoutParams = recentContacts.getLayoutParams();
                            layoutParams.height = recentContacts.getHeight() + networkTips.getHeight();
                            recentContacts.requestLayout();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The tips leave the layout and the translation returns to 0 in the
                            // same step, so the list takes the freed space without a visible jump.
                            networkTips.setVisibility(View.GONE);
                            recentContacts.setTranslationY(0);
                            networkHideAnimation = null;
                            recentContacts.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            recentContacts.requestLayout();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            recentContacts.setTranslationY(recentContacts.getTranslationY() - networkTips.getHeight());
                            networkHideAnimation = null;
                            recentContacts.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            recentContacts.requestLayout();
                        }
                    });
                    networkHideAnimation.start();
                } else {
                    networkTips.setVisibility(View.GONE);
                }
            }
        }
    }

}
