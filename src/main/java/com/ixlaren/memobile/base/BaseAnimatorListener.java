package com.ixlaren.memobile.base;
// SKELETON
public class BaseAnimatorListener implements android.animation.Animator.AnimatorListener { public void onAnimationStart(android.animation.Animator a){} public void onAnimationEnd(android.animation.Animator a){} public void onAnimationCancel(android.animation.Animator a){} public void onAnimationRepeat(android.animation.Animator a){} }
