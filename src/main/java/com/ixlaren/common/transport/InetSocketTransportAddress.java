/*
 * Wraps an InetSocketAddress as a TransportAddress. Equality, hashing and sameHost all use the
 * host string and the port, not a resolved IP.
 */
package com.ixlaren.common.transport;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * 基于host:port的地址,创建时不解析域名
 */
public class InetSocketTransportAddress implements TransportAddress {

    private final InetSocketAddress address;

    public InetSocketTransportAddress(String hostname, int port) {
        // createUnresolved performs no DNS lookup. A name that does not resolve is accepted here
        // and fails only when it is connected to.
        this(InetSocketAddress.createUnresolved(hostname, port));
    }

    public InetSocketTransportAddress(InetAddress address, int port) {
        this(new InetSocketAddress(address, port));
    }

    public InetSocketTransportAddress(InetSocketAddress address) {
        this.address = address;
    }

    public InetSocketAddress address() {
        return this.address;
    }

    public String host() {
        // getHostString returns the name or literal that was given, without a reverse lookup.
        return address.getHostString();
    }

    public int port() {
        return address.getPort();
    }

    @Override
    public short uniqueAddressTypeId() {
        // Every instance of this class reports 1 as its address type.
        return 1;
    }

    @Override
    public boolean sameHost(TransportAddress other) {
        // The port is ignored, and only host strings are compared.
        return other instanceof InetSocketTransportAddress
                && host().equals(((InetSocketTransportAddress) other).host());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InetSocketTransportAddress)) {
            return false;
        }
        InetSocketTransportAddress that = (InetSocketTransportAddress) o;
        return port() == that.port() && host().equals(that.host());
    }

    @Override
    public int hashCode() {
        return host().hashCode() * 31 + port();
    }

    @Override
    public String toString() {
        return "inet[" + host() + ":" + port() + "]";
    }
}
