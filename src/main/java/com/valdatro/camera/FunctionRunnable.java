/*
 * Adapts a Kotlin no-argument function to Runnable, so each run() calls invoke() and drops its
 * result.
 */
package com.valdatro.camera;

import kotlin.jvm.functions.Function0;

final class FunctionRunnable implements Runnable {
    private final Function0 function;

    FunctionRunnable(Function0 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        function.invoke();
    }
}
