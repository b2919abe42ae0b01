package com.ixlaren.memobile.view.horizontalrecycleview;
// SKELETON
public class HorizontalRecycleViewManger {}
