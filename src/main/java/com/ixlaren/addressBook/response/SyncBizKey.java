/*
 * Marks a field with a sync type, group, user or all; with SOURCE retention it is dropped at
 * compile time, so reflection never sees it.
 */
package com.ixlaren.addressBook.response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface SyncBizKey {

    String GROUP = "group";

    String USER = "user";

    String ALL = "all";

    String type();

}
