/*
 * Method marker with no members; kept in class files only, so runtime reflection cannot see it.
 */
package com.ixlaren.annotations.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TraceLog {
}
