/*
 * General callback that takes any number of untyped arguments in one varargs call.
 */
package com.ixlaren.memobile.base.interfaces;

/**
 * 所有的回调都可以继承该接口，注意可变回调和空回调的回调类的区分.
 */

public interface UniversalInterface {

    void    onCallBack(Object... objs);
}
