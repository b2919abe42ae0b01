package com.ixlaren.memobile.view.nestedview;
// SKELETON
public class PullableScrollView extends android.widget.ScrollView { public PullableScrollView(android.content.Context c){super(c);} }
