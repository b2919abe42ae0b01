/*
 * A transport address with a type id and a host comparison.
 */
package com.ixlaren.common.transport;

/**
 * 传输层地址
 */
public interface TransportAddress {

    /**
     * 地址类型,例如 inet
     */
    short uniqueAddressTypeId();

    boolean sameHost(TransportAddress other);
}
