package com.ixlaren.memobile.view.sectionview;
// SKELETON
public class SectionAdapterHelper {}
