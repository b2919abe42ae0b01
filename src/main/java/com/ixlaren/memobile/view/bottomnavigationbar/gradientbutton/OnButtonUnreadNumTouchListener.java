package com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton;
// SKELETON
public interface OnButtonUnreadNumTouchListener {}
