package com.ixlaren.memobile.manager;
// SKELETON
public class VoiceRecordManager { public interface OnRecordListener {} }
