package com.ixlaren.memobile.utils.photosearcher;
// SKELETON
public class ImageInfoBaseBean {}
