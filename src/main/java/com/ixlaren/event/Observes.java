/*
 * Runtime parameter annotation that ObservesTypeListener reads to register the enclosing method as
 * an observer of that parameter's type.
 */
package com.ixlaren.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在方法的事件参数上,参数类型即所观察的事件类型
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Observes {

    EventThread value() default EventThread.CURRENT;
}
