/*
 * A Guice matcher that accepts a type when the given annotation is present on its raw class or any
 * superclass below Object.
 */
package com.ixlaren.common.inject;

import com.google.inject.TypeLiteral;
import com.google.inject.matcher.AbstractMatcher;

import java.lang.annotation.Annotation;

/**
 * 匹配类(或其父类)上带有指定注解的类型
 */
public class AnnotationsMatcher<A extends Annotation> extends AbstractMatcher<TypeLiteral<?>> {

    private final Class<A> annotationType;

    public AnnotationsMatcher(Class<A> annotationType) {
        this.annotationType = annotationType;
    }

    @Override
    public boolean matches(TypeLiteral<?> typeLiteral) {
        // Only the superclass chain is walked, so annotations on implemented interfaces do not
        // count. For an interface type, only the interface itself is checked.
        for (Class<?> c = typeLiteral.getRawType(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(annotationType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "annotatedWith(" + annotationType.getSimpleName() + ")";
    }
}
