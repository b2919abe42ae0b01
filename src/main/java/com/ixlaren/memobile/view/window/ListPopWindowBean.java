package com.ixlaren.memobile.view.window;
// SKELETON
public class ListPopWindowBean {}
