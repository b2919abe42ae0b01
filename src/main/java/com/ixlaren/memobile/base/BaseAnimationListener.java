package com.ixlaren.memobile.base;
// SKELETON
public class BaseAnimationListener implements android.view.animation.Animation.AnimationListener { public void onAnimationStart(android.view.animation.Animation a){} public void onAnimationEnd(android.view.animation.Animation a){} public void onAnimationRepeat(android.view.animation.Animation a){} }
