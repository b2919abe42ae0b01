package com.ixlaren.memobile.view.expandable;
// SKELETON
public class PinnedHeaderExpandableListView extends android.widget.ExpandableListView { public PinnedHeaderExpandableListView(android.content.Context c){super(c);} public PinnedHeaderExpandableListView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
