package com.ixlaren.memobile.view.refreshrecyclerview.animators.listener;

import android.support.v4.view.ViewPropertyAnimatorListener;

/**
 * ViewPropertyAnimator动画监听的基类
 */
public abstract class BaseVPAListener implements ViewPropertyAnimatorListener {
}
