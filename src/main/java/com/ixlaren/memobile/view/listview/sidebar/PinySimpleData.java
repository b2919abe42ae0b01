package com.ixlaren.memobile.view.listview.sidebar;
// SKELETON
public class PinySimpleData {}
