package com.ixlaren.memobile.view.nestedview;
// SKELETON
public class PullToRefreshLayout extends android.widget.RelativeLayout { public PullToRefreshLayout(android.content.Context c){super(c);} public interface OnRefreshListener {} }
