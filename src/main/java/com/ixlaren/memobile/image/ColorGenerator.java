package com.ixlaren.memobile.image;
// SKELETON
public class ColorGenerator {}
