package com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton;
// SKELETON
public class GradientButton extends android.widget.LinearLayout { public GradientButton(android.content.Context c){super(c);} }
