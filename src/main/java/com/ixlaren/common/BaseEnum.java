/*
 * Contract for enums that expose a typed code, a description and a name.
 */
package com.ixlaren.common;

public interface BaseEnum<K> {
    K getCode();
    String getDesc();
    String name();
}
