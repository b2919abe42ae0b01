/*
 * Class marker giving the database version range it upgrades, from and to; kept in class files
 * only.
 */
package com.ixlaren.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Desc 数据库升级路由
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DbUpgrade {
    int fromVersion();
    int toVersion();
}
