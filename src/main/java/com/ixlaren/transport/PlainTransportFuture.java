package com.ixlaren.transport;

import com.ixlaren.exception.JimException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 等待一个请求的响应,同时转调给原处理器
 */
public class PlainTransportFuture<V extends TransportResponse> extends BaseTransportResponseHandler<V> implements TransportFuture<V> {

    private final TransportResponseHandler<V> handler;

    private final CountDownLatch latch = new CountDownLatch(1);

    private volatile V result;

    private volatile Throwable failure;

    private volatile boolean cancelled;

    public PlainTransportFuture(TransportResponseHandler<V> handler) {
        this.handler = handler;
    }

    @Override
    public V txGet() throws JimException {
        try {
            return get();
        } catch (InterruptedException e) {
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

    @Override
    public void handleResponse(V response) {
        try {
            handler.handleResponse(response);
            result = response;
        } catch (Throwable t) {
            failure = t;
        } finally {
            latch.countDown();
        }
    }

    @Override
    public void handleException(TransportException exp) {
        try {
            handler.handleException(exp);
        } finally {
            failure = exp;
            latch.countDown();
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (latch.getCount() == 0) {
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
    public V get() throws InterruptedException, ExecutionException {
        latch.await();
        return value();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException, ExecutionException {
        if (!latch.await(timeout, unit)) {
            throw new TimeoutException("Timeout waiting for task.");
        }
        return value();
    }

    private V value() throws ExecutionException {
        if (cancelled) {
            throw new CancellationException("Task was cancelled.");
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return result;
    }
}
