package com.ixlaren.common.util;

/**
 * 上下文对象,保存一次处理过程(或整个jim实例)共享的属性
 */
public class Context extends AbstractAttributes {
}
