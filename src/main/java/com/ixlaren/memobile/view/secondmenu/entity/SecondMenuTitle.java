package com.ixlaren.memobile.view.secondmenu.entity;
// SKELETON
public class SecondMenuTitle {}
