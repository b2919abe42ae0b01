/*
 * Runtime method marker that reflection can read; it needs a class identifying the command event
 * and has an optional flag, false by default, to show a waiting dialog.
 */
package com.ixlaren.annotations.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Desc 修饰一个需要lazy load数据方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExecuteLater {
    boolean showWaitingDialog() default false;
    /**
     * @see ProxyResponseEvent
     * @see Request#groupType()
     */
    Class<?> identifyCmdEventClz();
}
