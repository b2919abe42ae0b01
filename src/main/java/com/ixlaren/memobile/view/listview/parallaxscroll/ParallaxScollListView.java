package com.ixlaren.memobile.view.listview.parallaxscroll;
// SKELETON
public class ParallaxScollListView extends android.widget.ListView { public ParallaxScollListView(android.content.Context c){super(c);} public ParallaxScollListView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
