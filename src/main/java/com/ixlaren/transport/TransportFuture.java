/*
 * Future that adds txGet, with and without a timeout, declaring JimException as its failure.
 */
package com.ixlaren.transport;

import com.ixlaren.exception.JimException;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public interface TransportFuture<V> extends Future<V> {

    V txGet() throws JimException;

    V txGet(long timeout, TimeUnit unit) throws JimException;

}
