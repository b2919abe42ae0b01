package com.ixlaren.memobile.view.slop_progress;
// SKELETON
public class SlopeProgress extends android.view.View { public SlopeProgress(android.content.Context c){super(c);} }
