package com.ixlaren.memobile.manager;
// SKELETON
public class PresenterManager {}
