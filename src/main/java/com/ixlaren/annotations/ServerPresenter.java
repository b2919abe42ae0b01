/*
 * Method marker listing request actions to filter on; runtime retention lets reflection read it.
 */
package com.ixlaren.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ServerPresenter {
    String[] requestActionFilter();
}
