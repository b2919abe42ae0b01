package com.ixlaren.memobile.image.glidemodule;
// SKELETON
public class LoadAvatarModel {}
