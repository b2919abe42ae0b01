/*
 * Class marker holding a single string value; kept in class files but not at runtime.
 */
package com.ixlaren.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface MMPathStrategy {
    String value();
}
