package com.ixlaren.api;

import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.exception.JimException;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A Future whose actionGet overloads are declared to throw JimException, so callers do not handle
 * the checked exceptions of Future.get. The timeout can be given as a plain long, with a TimeUnit,
 * as a TimeValue or as a string. getRootFailure returns the underlying cause of a failed
 * computation.
 */
public interface ActionFuture<T> extends Future<T> {

    /**
     * Waits if necessary for the computation to complete, and then retrieves its result.
     *
     * @return the computed result
     */
    T actionGet() throws JimException;

    /**
     * Waits if necessary for at most the given time for the computation to complete, and then retrieves its result, if available.
     *
     * @param timeout the maximum time to wait
     * @return the computed result
     */
    T actionGet(long timeout) throws JimException;

    /**
     * Waits if necessary for at most the given time for the computation to complete, and then retrieves its result, if available.
     *
     * @param timeout the maximum time to wait
     * @param unit    the time unit of the timeout argument
     * @return the computed result
     */
    T actionGet(long timeout, TimeUnit unit) throws JimException;

    /**
     * Waits if necessary for at most the given time for the computation to complete, and then retrieves its result, if available.
     *
     * @param timeout the maximum time to wait
     * @return the computed result
     */
    T actionGet(TimeValue timeout) throws JimException;

    /**
     * Waits if necessary for at most the given time for the computation to complete, and then retrieves its result, if available.
     *
     * @param timeout The timeout value
     * @return the computed result
     */
    T actionGet(String timeout) throws JimException;

    /**
     * Returns the root failure.
     */
    Throwable getRootFailure();
}
