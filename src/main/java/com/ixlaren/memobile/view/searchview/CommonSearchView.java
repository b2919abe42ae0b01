package com.ixlaren.memobile.view.searchview;
// SKELETON
public class CommonSearchView extends android.widget.LinearLayout { public CommonSearchView(android.content.Context c){super(c);} public CommonSearchView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
