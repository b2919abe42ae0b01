package com.ixlaren.memobile.view.refreshrecyclerview.animators;
// SKELETON
public abstract class BaseItemAnimator extends android.support.v7.widget.SimpleItemAnimator {}
