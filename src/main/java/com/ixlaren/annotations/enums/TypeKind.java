/*
 * Enumerates the value kinds an injected parameter can have, from primitives to objects.
 */
package com.ixlaren.annotations.enums;

/**
 * Inject param kind
 */
public enum TypeKind {

    BOOLEAN,
    BYTE,
    SHORT,
    INT,
    LONG,
    CHAR,
    FLOAT,
    DOUBLE,
    STRING,
    PARCELABLE,
    OBJECT;
}
