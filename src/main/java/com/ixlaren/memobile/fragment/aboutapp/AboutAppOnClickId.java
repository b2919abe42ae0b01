package com.ixlaren.memobile.fragment.aboutapp;

/**
 * desc   : 用于关于App模块"项的Id"常量
 */

public enum AboutAppOnClickId {
 /**
  * Each constant's toString is the row id compared in AboutAppFragment, so renaming a constant
  * changes the id.
  */
 GUIDE,//用户操作手册
 CHECK,//检查版本更新
 SHARE,//朋友圈分享
 CODE//二维码分享

}
