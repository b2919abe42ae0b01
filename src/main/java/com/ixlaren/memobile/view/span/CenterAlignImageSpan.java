package com.ixlaren.memobile.view.span;
// SKELETON
public class CenterAlignImageSpan extends android.text.style.ImageSpan { public CenterAlignImageSpan(android.graphics.drawable.Drawable d){super(d);} }
