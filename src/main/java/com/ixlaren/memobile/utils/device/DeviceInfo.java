package com.ixlaren.memobile.utils.device;
// SKELETON
public class DeviceInfo {}
