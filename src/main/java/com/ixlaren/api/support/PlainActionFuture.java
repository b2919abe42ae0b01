/*
 * A future that is also a listener, completed once by a single-count latch. The first call to
 * onResponse, onFailure or cancel wins, and later calls are ignored. The get methods wait on the
 * latch and then report cancellation, failure or the result, in that order. The actionGet variants
 * turn those outcomes, along with timeouts and interrupts, into JimException.
 */
package com.ixlaren.api.support;

import com.ixlaren.api.ActionFuture;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.exception.JimException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 既是监听器又是future:onResponse/onFailure完成它,actionGet等待结果。
 * 失败时actionGet抛出原异常(JimException)或包装后的JimException
 */
public class PlainActionFuture<T> implements ActionFuture<T>, ActionListener<T> {

    /**
     * A count of zero means the future is done, whichever path finished it. The synchronized
     * completion methods make the check-then-countDown pair atomic, so only one outcome is ever
     * stored.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    /**
     * Written before countDown, so any thread returning from await sees the stored value.
     */
    private volatile T result;

    private volatile Throwable failure;

    private volatile boolean cancelled;

    public static <T> PlainActionFuture<T> newFuture() {
        return new PlainActionFuture<T>();
    }

    @Override
    public synchronized void onResponse(T response) {
        // A second completion is dropped, for example a response that arrives after cancel() has
        // already won.
        if (latch.getCount() == 0) {
            return;
        }
        result = response;
        latch.countDown();
    }

    @Override
    public synchronized void onFailure(Throwable e) {
        if (latch.getCount() == 0) {
            return;
        }
        failure = e;
        latch.countDown();
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (latch.getCount() == 0) {
            // Returns false once the future has completed. mayInterruptIfRunning is not used.
            return false;
        }
        cancelled = true;
        latch.countDown();
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return latch.getCount() == 0;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        latch.await();
        return value();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException, ExecutionException {
        if (!latch.await(timeout, unit)) {
            throw new TimeoutException("Timeout waiting for task.");
        }
        return value();
    }

    private T value() throws ExecutionException {
        // Cancellation is checked before failure, and failure before result. A null response is
        // returned as null.
        if (cancelled) {
            throw new CancellationException("Task was cancelled.");
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return result;
    }

    @Override
    public T actionGet() throws JimException {
        try {
            return get();
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that code further up can still see the interrupt.
            Thread.currentThread().interrupt();
            throw new JimException("Future got interrupted", e);
        } catch (ExecutionException e) {
            // The ExecutionException wrapper is removed, so callers receive the failure itself
            // when it is already a JimException.
            throw rethrow(e.getCause());
        } catch (CancellationException e) {
            throw new JimException("Future got cancelled", e);
        }
    }

    @Override
    public T actionGet(long timeoutMillis) throws JimException {
        return actionGet(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public T actionGet(long timeout, TimeUnit unit) throws JimException {
        try {
            return get(timeout, unit);
        } catch (TimeoutException e) {
            // For example, a 500 ms wait gives "Future timed out after 500 MILLISECONDS". The
            // future is not completed by the timeout, so a later response is still stored.
            throw new JimException("Future timed out after " + timeout + " " + unit, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new JimException("Future got interrupted", e);
        } catch (ExecutionException e) {
            throw rethrow(e.getCause());
        } catch (CancellationException e) {
            throw new JimException("Future got cancelled", e);
        }
    }

    @Override
    public T actionGet(TimeValue timeout) throws JimException {
        return actionGet(timeout.millis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public T actionGet(String timeout) throws JimException {
        // The text is parsed through TimeValue.parseTimeValue with a null default, then waited on
        // in milliseconds.
        return actionGet(TimeValue.parseTimeValue(timeout, null));
    }

    /**
     * 失败的最内层原因
     */
    @Override
    public Throwable getRootFailure() {
        Throwable t = failure;
        // Walks the cause chain until a throwable has no cause or names itself as cause. With no
        // failure the result is null.
        while (t != null && t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t;
    }

    private static JimException rethrow(Throwable cause) {
        if (cause instanceof JimException) {
            return (JimException) cause;
        }
        // A null cause produces a JimException with a null message and a null cause.
        return new JimException(cause == null ? null : cause.getMessage(), cause);
    }
}
