/*
 * Functional callback that consumes one value of type O and returns nothing.
 */
package com.ixlaren.memobile.base.interfaces.basecallback;

/**
 * 函数式回调，不需要返回参数
 */

public interface IVoidCallBack<O> {

    void callBack(O value);

}
