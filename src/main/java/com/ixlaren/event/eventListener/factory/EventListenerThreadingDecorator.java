/*
 * Wraps an observer according to EventThread: CURRENT or null returns it unchanged, UI posts each
 * event to a Handler on the main looper, and BACKGROUND hands it to one daemon thread, so
 * background events run one at a time in submission order. The handler and executor are created
 * lazily with double-checked locking and shared by every listener this decorator wraps. Wrappers
 * pass on their delegate's instance and equality, so EventManager can still unregister them by
 * instance or by an equal wrapper.
 */
package com.ixlaren.event.eventListener.factory;

import android.os.Handler;
import android.os.Looper;

import com.ixlaren.event.EventListener;
import com.ixlaren.event.EventManager;
import com.ixlaren.event.EventThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 默认的线程包装:CURRENT原样返回,UI投递到主线程,BACKGROUND交给后台单线程依次执行
 */
public class EventListenerThreadingDecorator implements IEventListenerThreadingDecorator {

    /**
     * volatile lets the double-checked initialisation below hand a fully built executor to other
     * threads.
     */
    private volatile ExecutorService background;

    private volatile Handler uiHandler;

    @Override
    public <T> EventListener<T> decorate(EventThread threadType, EventListener<T> eventListener) {
        if (threadType == null || threadType == EventThread.CURRENT) {
            return eventListener;
        }
        if (threadType == EventThread.UI) {
            return new UIThreadEventListenerDecorator<T>(eventListener, uiHandler());
        }
        return new AsynchronousEventListenerDecorator<T>(eventListener, background());
    }

    private Handler uiHandler() {
        if (uiHandler == null) {
            synchronized (this) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return uiHandler;
    }

    private ExecutorService background() {
        if (background == null) {
            synchronized (this) {
                if (background == null) {
                    // A single worker thread, marked daemon so it does not keep the process from
                    // exiting.
                    background = Executors.newSingleThreadExecutor(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "jim[event]");
                            t.setDaemon(true);
                            return t;
                        }
                    });
                }
            }
        }
        return background;
    }

    /**
     * getInstance forwards to the delegate when it is an ObserverReferent, else returns null.
     * equals needs the same wrapper class and an equal delegate, so a UI wrapper never equals a
     * background wrapper of the same listener.
     */
    private static abstract class Decorated<T> implements EventListener<T>, EventManager.ObserverReferent {
        final EventListener<T> delegate;

        Decorated(EventListener<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Object getInstance() {
            return delegate instanceof EventManager.ObserverReferent ? ((EventManager.ObserverReferent) delegate).getInstance() : null;
        }

        @Override
        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass() && ((Decorated<?>) o).delegate.equals(delegate);
        }

        @Override
        public int hashCode() {
            return delegate.hashCode();
        }
    }

    static class UIThreadEventListenerDecorator<T> extends Decorated<T> {
        private final Handler handler;

        UIThreadEventListenerDecorator(EventListener<T> delegate, Handler handler) {
            super(delegate);
            this.handler = handler;
        }

        @Override
        public void onEvent(final T event) {
            // Returns once the event is queued; an exception from the delegate is thrown on the
            // main thread, not to fire's caller.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.onEvent(event);
                }
            });
        }
    }

    static class AsynchronousEventListenerDecorator<T> extends Decorated<T> {
        private final ExecutorService executor;

        AsynchronousEventListenerDecorator(EventListener<T> delegate, ExecutorService executor) {
            super(delegate);
            this.executor = executor;
        }

        @Override
        public void onEvent(final T event) {
            // Exceptions from the delegate surface in the executor's worker thread, not in fire.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    delegate.onEvent(event);
                }
            });
        }
    }
}
