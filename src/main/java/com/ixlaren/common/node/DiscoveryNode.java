/*
 * Identifies a server node by its id and transport address. The display name plays no part in
 * equality or hashing.
 */
package com.ixlaren.common.node;

import com.ixlaren.common.transport.TransportAddress;

/**
 * 一个可连接的服务器节点:id(服务器id)加地址
 */
public class DiscoveryNode {

    private final String id;

    private final String name;

    private final TransportAddress address;

    public DiscoveryNode(String id, TransportAddress address) {
        // This constructor uses the id as the name.
        this(id, id, address);
    }

    public DiscoveryNode(String name, String id, TransportAddress address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    public String id() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String name() {
        return name;
    }

    public TransportAddress address() {
        return address;
    }

    /**
     * id和地址都相同才是同一个节点
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DiscoveryNode)) {
            return false;
        }
        DiscoveryNode that = (DiscoveryNode) o;
        // Two nodes with the same id and address are equal even if their names differ. Null fields
        // match only null.
        return (id == null ? that.id == null : id.equals(that.id))
                && (address == null ? that.address == null : address.equals(that.address));
    }

    @Override
    public int hashCode() {
        // The hash combines id and address in the same way equals compares them. Nodes that are
        // equal therefore hash alike.
        return (id == null ? 0 : id.hashCode()) * 31 + (address == null ? 0 : address.hashCode());
    }

    @Override
    public String toString() {
        // A node named "a" with id "1" prints as "[a][1][inet[h:9300]]" when its address is an
        // inet address.
        return "[" + name + "][" + id + "][" + address + "]";
    }
}
