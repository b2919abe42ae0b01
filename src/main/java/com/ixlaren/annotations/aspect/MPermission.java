/*
 * Runtime method marker listing the permission strings needed, with a request id that defaults to
 * 1.
 */
package com.ixlaren.annotations.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Desc 用以标识敏感权限
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MPermission {
    String[] permissions();

    int requestId() default 1;
}
