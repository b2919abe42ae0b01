/*
 * Single-method interface reporting a reflective Type for its implementer.
 */
package com.ixlaren.http;

import java.lang.reflect.Type;

/**
 * 找到当前对象的范型类型
 */
public interface TypeFinder {

    Type find();
}
