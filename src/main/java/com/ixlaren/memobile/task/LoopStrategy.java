package com.ixlaren.memobile.task;
// SKELETON
public class LoopStrategy {}
