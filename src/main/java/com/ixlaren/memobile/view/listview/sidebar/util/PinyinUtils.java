package com.ixlaren.memobile.view.listview.sidebar.util;
// SKELETON
public class PinyinUtils {}
