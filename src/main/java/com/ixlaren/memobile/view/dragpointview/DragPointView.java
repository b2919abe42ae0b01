package com.ixlaren.memobile.view.dragpointview;
// SKELETON
public class DragPointView extends android.widget.TextView { public DragPointView(android.content.Context c){super(c);} public DragPointView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
