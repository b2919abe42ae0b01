/*
 * Field marker with an optional name, a required flag off by default and a description; kept in
 * class files, not at runtime.
 */
package com.ixlaren.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(value = {ElementType.FIELD})
public @interface Autowired {
    String name() default "";
    boolean required() default false;
    String desc() default "nothing";
}
