/*
 * Class marker for a route, with name, group and priority defaults; kept in class files, not at
 * runtime.
 */
package com.ixlaren.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface XRoute {
    /**
     * The path has no default, so every use must supply it.
     */
    String path();
    /**
     * @Desc Module 类型
     */
    String name() default "undefined";
    /**
     * @Desc 同一个Module里的同一个分类比如user_group
     */
    String group() default "";
    int priority() default -1; //优先级
}
