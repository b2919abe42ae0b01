package com.ixlaren.memobile.manager.cornernumberhandler;
// SKELETON
public class CornerNumberHandler {}
