/*
 * Functional callback that maps an O2 input to an O1 result; the result type comes first.
 */
package com.ixlaren.memobile.base.interfaces.basecallback;

/**
 * 函数式回调
 */

public interface IObjectCallBack<O1, O2> {

    O1 callback(O2 value);
}
