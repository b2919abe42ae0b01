/*
 * Class marker with a name that defaults to empty and a priority of -1; kept in class files only.
 */
package com.ixlaren.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface TaskSupport {
    String taskName() default "";
    /**
     * The category has no default, so every use must set it.
     */
    String taskCategory();
    /**
     * 优先级：缺省 -1
     */
    int priority() default -1;
}
