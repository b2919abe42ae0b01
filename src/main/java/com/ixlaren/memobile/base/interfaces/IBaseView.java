package com.ixlaren.memobile.base.interfaces;

import com.ixlaren.memobile.pattern.IPatternView;

/**
 * view和presenter的协议
 */
public interface IBaseView<T> extends IPatternView<T> {
}
