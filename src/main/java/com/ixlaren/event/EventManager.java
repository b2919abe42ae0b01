/*
 * Keeps a map from event class to a set of listeners and delivers each fired event on the caller's
 * thread. fire collects, under the map's lock, every listener whose key class accepts the event
 * through isInstance, so listeners for a supertype or interface also get subtypes; it then calls
 * them after releasing the lock. Method listeners expose their target through ObserverReferent,
 * which is how removal by instance finds them.
 */
package com.ixlaren.event;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 事件管理器:按事件类型注册观察者,fire时在当前线程依次通知所有观察该类型(或其父类型、接口)的观察者
 */
@Singleton
public class EventManager {

    /**
     * Every access synchronizes on this map. LinkedHashMap keeps types in first-registration
     * order, which sets the order in which fire gathers listeners. Each CopyOnWriteArraySet holds
     * at most one of any set of equal listeners.
     */
    protected final Map<Class<?>, Set<EventListener<?>>> registrations = new LinkedHashMap<Class<?>, Set<EventListener<?>>>();

    public <T> void registerObserver(Class<T> event, EventListener<T> listener) {
        synchronized (registrations) {
            Set<EventListener<?>> observers = registrations.get(event);
            if (observers == null) {
                // The set is made on the first registration of a type and is kept even after its
                // last listener is removed; only destroy drops it.
                observers = new CopyOnWriteArraySet<EventListener<?>>();
                registrations.put(event, observers);
            }
            observers.add(listener);
        }
    }

    /**
     * 注册instance的一个方法为观察者
     */
    public <T> void registerObserver(Object instance, java.lang.reflect.Method method, Class<T> event) {
        // Registering the same instance and method twice adds one listener, because
        // ObserverMethodListener equality is target identity plus method.
        registerObserver(event, new ObserverMethodListener<T>(instance, method));
    }

    public <T> void unregisterObserver(Class<T> event, EventListener<T> listener) {
        synchronized (registrations) {
            Set<EventListener<?>> observers = registrations.get(event);
            if (observers != null) {
                observers.remove(listener);
            }
        }
    }

    /**
     * 删除instance以方法形式注册的该类型观察者
     */
    public <T> void unregisterObserver(Object instance, Class<T> event) {
        synchronized (registrations) {
            Set<EventListener<?>> observers = registrations.get(event);
            if (observers == null) {
                return;
            }
            for (Iterator<EventListener<?>> iterator = observers.iterator(); iterator.hasNext(); ) {
                EventListener<?> listener = iterator.next();
                Object target = listener instanceof ObserverReferent ? ((ObserverReferent) listener).getInstance() : null;
                if (target == instance) {
                    // Removing while iterating is allowed here because a CopyOnWriteArraySet
                    // iterator walks the snapshot taken when it was created.
                    observers.remove(listener);
                }
            }
        }
    }

    /**
     * 删除instance以方法形式注册的所有观察者
     */
    public void unregisterObservers(Object instance) {
        List<Class<?>> events;
        synchronized (registrations) {
            // The keys are copied under the lock, then each type is unregistered with its own
            // lock; a type first registered in between is not visited.
            events = new ArrayList<Class<?>>(registrations.keySet());
        }
        for (Class<?> event : events) {
            unregisterObserver(instance, event);
        }
    }

    @SuppressWarnings("unchecked")
    public void fire(Object event) {
        if (event == null) {
            return;
        }
        // Delivery happens outside the lock, so observers can register or unregister, and other
        // threads are not blocked while listeners run.
        List<EventListener<?>> targets = new ArrayList<EventListener<?>>();
        synchronized (registrations) {
            for (Map.Entry<Class<?>, Set<EventListener<?>>> entry : registrations.entrySet()) {
                // Example: an ArrayList event reaches listeners of ArrayList, List and Object. A
                // listener registered under two matching types is called twice, since targets is a
                // plain list.
                if (entry.getKey().isInstance(event)) {
                    targets.addAll(entry.getValue());
                }
            }
        }
        // 观察者抛出的异常直接抛给fire的调用者,后面的观察者不再通知
        for (EventListener<?> listener : targets) {
            ((EventListener<Object>) listener).onEvent(event);
        }
    }

    public void destroy() {
        synchronized (registrations) {
            registrations.clear();
        }
    }

    /**
     * 带有目标实例的观察者(用于按实例注销)
     */
    public interface ObserverReferent {
        Object getInstance();
    }

    /**
     * 以反射调用instance的method
     */
    public static class ObserverMethodListener<T> implements EventListener<T>, ObserverReferent {
        protected final Object instance;
        protected final java.lang.reflect.Method method;

        public ObserverMethodListener(Object instance, java.lang.reflect.Method method) {
            this.instance = instance;
            this.method = method;
            method.setAccessible(true);
        }

        @Override
        public void onEvent(T event) {
            // Unwraps the reflective wrapper so the observer's own RuntimeException or Error
            // reaches fire's caller unchanged; a checked cause is wrapped in RuntimeException.
            try {
                method.invoke(instance, event);
            } catch (java.lang.reflect.InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Object getInstance() {
            return instance;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ObserverMethodListener)) {
                return false;
            }
            ObserverMethodListener<?> that = (ObserverMethodListener<?>) o;
            // Targets are compared by identity, not equals, so two equal but distinct objects keep
            // separate registrations; hashCode matches this through identityHashCode.
            return instance == that.instance && method.equals(that.method);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(instance) * 31 + method.hashCode();
        }
    }
}
