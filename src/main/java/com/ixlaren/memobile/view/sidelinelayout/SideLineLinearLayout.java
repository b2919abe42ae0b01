package com.ixlaren.memobile.view.sidelinelayout;
// SKELETON
public class SideLineLinearLayout extends android.widget.LinearLayout { public SideLineLinearLayout(android.content.Context c){super(c);} public SideLineLinearLayout(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
