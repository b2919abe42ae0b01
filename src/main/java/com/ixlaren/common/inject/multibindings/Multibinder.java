/*
 * Lets several Guice modules contribute elements to one Set binding. newSetBinder installs a
 * SetModule for the element type, and Guice skips a module equal to one it has already installed.
 * That module binds Set<T> to a SetProvider. Each addBinding call binds one element under a Named
 * key that is made unique by a prefix and a counter. On every get, the provider scans the injector
 * and its parents for keys with the element type and the prefix, and collects their instances.
 */
package com.ixlaren.common.inject.multibindings;

import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Binding;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.binder.LinkedBindingBuilder;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.google.inject.util.Types;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 把多个module分别加入的元素收集为一个Set&lt;T&gt;绑定。
 * 每个元素绑定到一个唯一命名的Key&lt;T&gt;;Set&lt;T&gt;由同一injector中所有这些元素组成。
 * 同一元素类型的Set绑定只安装一次(安装用的module按元素类型判等)
 */
public class Multibinder<T> {

    private static final String PREFIX = "com.ixlaren.multibinder:";

    /**
     * The counter is shared by every Multibinder in the JVM, so no two element keys ever get the
     * same name.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final Binder binder;

    private final TypeLiteral<T> elementType;

    private Multibinder(Binder binder, TypeLiteral<T> elementType) {
        this.binder = binder;
        this.elementType = elementType;
    }

    public static <T> Multibinder<T> newSetBinder(Binder binder, Class<T> type) {
        return newSetBinder(binder, TypeLiteral.get(type));
    }

    public static <T> Multibinder<T> newSetBinder(Binder binder, TypeLiteral<T> type) {
        // Skipping this class as a source makes Guice report binding errors at the caller's
        // location instead of inside this class.
        binder = binder.skipSources(Multibinder.class);
        // SetModule equality goes by element type. Calling newSetBinder from many modules for the
        // same type therefore yields a single Set binding.
        binder.install(new SetModule<T>(type));
        return new Multibinder<T>(binder, type);
    }

    /**
     * 加入一个元素,返回它的绑定构建器
     */
    public LinkedBindingBuilder<T> addBinding() {
        // With element type com.x.Foo, the name looks like "com.ixlaren.multibinder:com.x.Foo#1".
        // The returned builder must still be completed with to, toInstance or toProvider.
        Annotation name = Names.named(PREFIX + elementType + "#" + SEQUENCE.incrementAndGet());
        return binder.bind(Key.get(elementType, name));
    }

    static boolean isElementKey(Key<?> key, TypeLiteral<?> elementType) {
        Annotation annotation = key.getAnnotation();
        // An element key needs both the exact element type and a Named value with the prefix.
        // Ordinary bindings of the same type are ignored.
        return key.getTypeLiteral().equals(elementType) && annotation instanceof Named
                && ((Named) annotation).value().startsWith(PREFIX);
    }

    /**
     * 绑定Set&lt;T&gt;,以元素类型判等,保证只安装一次
     */
    private static final class SetModule<T> extends AbstractModule {
        private final TypeLiteral<T> elementType;

        SetModule(TypeLiteral<T> elementType) {
            this.elementType = elementType;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void configure() {
            Key<Set<T>> setKey = (Key<Set<T>>) Key.get(Types.setOf(elementType.getType()));
            // The provider is bound as an instance, so Guice injects its Injector field.
            bind(setKey).toProvider(new SetProvider<T>(elementType));
        }

        @Override
        public boolean equals(Object o) {
            // This equality is what lets Guice ignore repeated installs for the same element type.
            return o instanceof SetModule && ((SetModule<?>) o).elementType.equals(elementType);
        }

        @Override
        public int hashCode() {
            return elementType.hashCode();
        }
    }

    private static final class SetProvider<T> implements Provider<Set<T>> {
        private final TypeLiteral<T> elementType;

        /**
         * This holds the injector that owns the Set binding. The element scan starts from it.
         */
        @Inject
        Injector injector;

        SetProvider(TypeLiteral<T> elementType) {
            this.elementType = elementType;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Set<T> get() {
            Set<T> result = new LinkedHashSet<T>();
            // getBindings returns only one injector's explicit bindings, so the loop climbs
            // through the parents. Elements of the starting injector come first.
            for (Injector i = injector; i != null; i = i.getParent()) {
                for (Map.Entry<Key<?>, Binding<?>> entry : i.getBindings().entrySet()) {
                    if (isElementKey(entry.getKey(), elementType)) {
                        // Each element is resolved through its own binding on every get. Unscoped
                        // elements are new instances each time, and elements that are equal
                        // collapse into one.
                        result.add((T) entry.getValue().getProvider().get());
                    }
                }
            }
            // Callers get a read-only view and cannot add to the collected set.
            return Collections.unmodifiableSet(result);
        }
    }
}
