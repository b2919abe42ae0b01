/*
 * Which result handling the verify screen uses: JS when a callback name is given, otherwise
 * DEFAULT.
 */
package com.ixlaren.memobile.activity.getstureverify.entity;

public enum Mode {
    DEFAULT,JS
}
