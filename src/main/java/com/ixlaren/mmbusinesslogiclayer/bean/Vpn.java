/*
 * Describes a VPN account bound to a user: an id and a literal, plus an optional host, port, login
 * name, password and host provider. The constructors take progressively longer argument lists, and
 * any field not passed stays null. Values are stored as given and returned by getters, and
 * toString renders every field.
 */
package com.ixlaren.mmbusinesslogiclayer.bean;

import android.support.annotation.Nullable;

/**
 * 用户绑定VPN账号信息
 */

public class Vpn {
    private String id;
    private String literal;
    @Nullable
    private String host;
    /**
     * The port is a boxed Integer rather than an int, so an absent port stays null instead of
     * becoming 0. Unboxing it without a null check throws a NullPointerException.
     */
    @Nullable
    private Integer port;
    @Nullable
    private String name;
    @Nullable
    private String password;
    @Nullable
    private String hostProvider;

    public Vpn() {
    }

    /**
     * Sets only id and literal, so host, port, name, password and hostProvider remain null.
     */
    public Vpn(String id, String literal) {
        this.id = id;
        this.literal = literal;
    }

    /**
     * The six-argument form leaves hostProvider null, so use the seven-argument constructor when a
     * provider is known.
     */
    public Vpn(String id, String literal,
                @Nullable String host, @Nullable Integer port, @Nullable String name, @Nullable String password) {
        this.id = id;
        this.literal = literal;
        this.host = host;
        this.port = port;
        this.name = name;
        this.password = password;
    }

    public Vpn(String id, String literal,
               @Nullable String host, @Nullable Integer port, @Nullable String name, @Nullable String password, @Nullable String hostProvider) {
        this.id = id;
        this.literal = literal;
        this.host = host;
        this.port = port;
        this.name = name;
        this.password = password;
        this.hostProvider = hostProvider;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiteral() {
        return literal;
    }

    public void setLiteral(String literal) {
        this.literal = literal;
    }

    @Nullable
    public String getHost() {
        return host;
    }

    public void setHost(@Nullable String host) {
        this.host = host;
    }

    @Nullable
    public Integer getPort() {
        return port;
    }

    public void setPort(@Nullable Integer port) {
        this.port = port;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    public void setPassword(@Nullable String password) {
        this.password = password;
    }

    @Nullable
    public String getHostProvider() {
        return hostProvider;
    }

    public void setHostProvider(@Nullable String hostProvider) {
        this.hostProvider = hostProvider;
    }

    /**
     * Prints every field, with nulls shown as the text null, for example port=null. The label at
     * the front is the literal written here, not the class name.
     */
    @Override
    public String toString() {
        return "Vpn0{" +
                "id='" + id + '\'' +
                ", literal='" + literal + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", hostProvider='" + hostProvider + '\'' +
                '}';
    }
}
