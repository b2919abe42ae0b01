/*
 * Chains null checks, keeps the first failure, and later either returns it or throws it wrapped in
 * a RuntimeException.
 */
package com.ixlaren.common;

/**
 * Base predication util
 *
 */
public class Predication {

    private Throwable ex;

    private Predication() {
    }

    public static Predication instance() {
        return new Predication();
    }

    public Predication notNull(Object o, String message) {
        // Once a failure is recorded, later checks leave it unchanged, so the first failing
        // message wins.
        if (o == null && ex == null) {
            ex = new NullPointerException(message);
        }
        return this;
    }

    public Throwable predicate() {
        return ex;
    }

    public void throwIfPredicated() {
        if (ex != null) {
            throw new RuntimeException(ex);
        }
    }
}
