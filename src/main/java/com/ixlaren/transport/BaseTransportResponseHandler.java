/*
 * Abstract base for TransportResponseHandler implementations; it adds no members of its own.
 */
package com.ixlaren.transport;

public abstract class BaseTransportResponseHandler<T extends TransportResponse> implements TransportResponseHandler<T> {

}
