package com.ixlaren.memobile.base;
// SKELETON
public class BlankModel {}
