package com.ixlaren.memobile.view.noscrollviewpager;
// SKELETON
public class NoScrollViewPager extends android.support.v4.view.ViewPager { public NoScrollViewPager(android.content.Context c){super(c);} public NoScrollViewPager(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
