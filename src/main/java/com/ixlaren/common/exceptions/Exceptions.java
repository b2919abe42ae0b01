/*
 * Helpers that turn a collected list of failures into one unchecked throw.
 */
package com.ixlaren.common.exceptions;

import java.util.List;

/**
 * 异常工具
 */
public final class Exceptions {

    private Exceptions() {
    }

    /**
     * 列表中有异常时抛出:一个时原样抛出(受检异常包装为RuntimeException),多个时抛出包含全部的CompositeException
     */
    public static void throwIfAny(List<? extends Throwable> exceptions) {
        // A null or empty list means nothing failed, so the method returns normally.
        if (exceptions == null || exceptions.isEmpty()) {
            return;
        }
        if (exceptions.size() == 1) {
            Throwable t = exceptions.get(0);
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            // A checked exception, such as an IOException, is wrapped so the method can stay
            // without a throws clause.
            throw new RuntimeException(t);
        }
        throw new CompositeException(exceptions);
    }

    /**
     * 多个异常,第一个作为cause,其余作为suppressed
     */
    public static class CompositeException extends RuntimeException {
        public CompositeException(List<? extends Throwable> exceptions) {
            // Three failures give the message "3 exceptions occurred". The first failure becomes
            // the cause and the other two are attached as suppressed. Callers must pass at least
            // one element.
            super(exceptions.size() + " exceptions occurred", exceptions.get(0));
            for (int i = 1; i < exceptions.size(); i++) {
                addSuppressed(exceptions.get(i));
            }
        }
    }
}
