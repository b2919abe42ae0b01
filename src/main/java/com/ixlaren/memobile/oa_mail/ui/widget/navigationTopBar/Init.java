/*
 * Runtime-visible type annotation naming a NavigationTopBarBuilder.CreatorInit class, readable by
 * reflection and usable only within this package.
 */
package com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定导航栏的初始化类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@interface Init {
    Class<? extends NavigationTopBarBuilder.CreatorInit> initClass();
}
