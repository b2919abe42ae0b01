/*
 * Guice type listener that scans the declared methods of each encountered class and its
 * superclasses, up to Object, for a parameter annotated with Observes. Such a method must take
 * exactly one parameter, whose type becomes the event type; otherwise an injection error is
 * recorded. For each match it registers an InjectionListener, so once an instance is injected an
 * ObserverMethodListener bound to it is wrapped for the requested thread by the decorator and
 * added to the EventManager.
 */
package com.ixlaren.event;

import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.spi.InjectionListener;
import com.google.inject.spi.TypeEncounter;
import com.google.inject.spi.TypeListener;
import com.ixlaren.event.eventListener.factory.IEventListenerThreadingDecorator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * 找出类型中第一个参数带{@link Observes}的方法,实例注入完成后把它们注册到EventManager
 */
public class ObservesTypeListener implements TypeListener {

    protected final Provider<EventManager> eventManagerProvider;

    protected final IEventListenerThreadingDecorator observerThreadingDecorator;

    public ObservesTypeListener(Provider<EventManager> eventManagerProvider, IEventListenerThreadingDecorator observerThreadingDecorator) {
        this.eventManagerProvider = eventManagerProvider;
        this.observerThreadingDecorator = observerThreadingDecorator;
    }

    @Override
    public <I> void hear(TypeLiteral<I> type, TypeEncounter<I> encounter) {
        // A method declared, with Observes, in both a class and its superclass is registered once
        // for each declaration.
        for (Class<?> c = type.getRawType(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                findContextObserver(method, encounter);
            }
        }
    }

    protected <I> void findContextObserver(Method method, TypeEncounter<I> encounter) {
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        // Stops at the first Observes on any parameter; the one-parameter check comes after it, so
        // an annotation on a second parameter still leads to the error.
        for (int i = 0; i < parameterAnnotations.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Observes) {
                    if (method.getParameterTypes().length != 1) {
                        encounter.addError("Observer method %s must have exactly one parameter", method);
                        return;
                    }
                    registerObserver(method, method.getParameterTypes()[0], ((Observes) annotation).value(), encounter);
                    return;
                }
            }
        }
    }

    protected <I, T> void registerObserver(final Method method, final Class<T> eventType, final EventThread threadType, TypeEncounter<I> encounter) {
        encounter.register(new InjectionListener<I>() {
            @Override
            public void afterInjection(I injectee) {
                EventListener<T> listener = new EventManager.ObserverMethodListener<T>(injectee, method);
                // The EventManager is taken from the provider for each injected instance, not when
                // the type is heard.
                eventManagerProvider.get().registerObserver(eventType, observerThreadingDecorator.decorate(threadType, listener));
            }
        });
    }
}
