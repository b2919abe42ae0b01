/*
 * Wraps a response handler so one request can be both handled as usual and awaited as a future.
 * Transport callbacks go first to the wrapped handler and then complete an internal
 * PlainActionFuture. newInstance and executor are answered by the wrapped handler, so callbacks
 * run on the pool it names. The get, txGet and cancel methods all read or change that internal
 * future.
 */
package com.ixlaren.transport;

import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.exception.JimException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 等待一个请求的响应,同时转调给原处理器
 */
public class PlainTransportFuture<V extends TransportResponse> extends BaseTransportResponseHandler<V> implements TransportFuture<V> {

    private final TransportResponseHandler<V> handler;

    /** The outcome: the response, or what the handler or the transport threw. */
    private final PlainActionFuture<V> future = PlainActionFuture.newFuture();

    public PlainTransportFuture(TransportResponseHandler<V> handler) {
        this.handler = handler;
    }

    @Override
    public V txGet() throws JimException {
        try {
            return get();
        } catch (InterruptedException e) {
            // The interrupt flag is set again because catching InterruptedException clears it;
            // this keeps it visible to code further up.
            Thread.currentThread().interrupt();
            throw new JimException("Future got interrupted", e);
        } catch (ExecutionException e) {
            throw unwrap(e);
        }
    }

    @Override
    public V txGet(long timeout, TimeUnit unit) throws JimException {
        try {
            return get(timeout, unit);
        } catch (TimeoutException e) {
            throw new JimException("Future timed out", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new JimException("Future got interrupted", e);
        } catch (ExecutionException e) {
            throw unwrap(e);
        }
    }

    /**
     * The cause is returned as it is when it is already a JimException, such as the
     * TransportException given to handleException. Other causes, like an error thrown from the
     * handler, are wrapped in a new JimException.
     */
    private JimException unwrap(ExecutionException e) {
        Throwable cause = e.getCause();
        return cause instanceof JimException ? (JimException) cause : new JimException(cause);
    }

    @Override
    public V newInstance() {
        return handler.newInstance();
    }

    @Override
    public String executor() {
        return handler.executor();
    }

    /**
     * If the handler throws, the future fails with that throwable and waiters never see the
     * response. Otherwise the future completes with the response after the handler has run.
     */
    @Override
    public void handleResponse(V response) {
        try {
            handler.handleResponse(response);
        } catch (Throwable t) {
            future.onFailure(t);
            return;
        }
        future.onResponse(response);
    }

    /**
     * The finally block fails the future even when the handler throws, and that handler error
     * still propagates to the caller.
     */
    @Override
    public void handleException(TransportException exp) {
        try {
            handler.handleException(exp);
        } finally {
            future.onFailure(exp);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException, ExecutionException {
        return future.get(timeout, unit);
    }
}
