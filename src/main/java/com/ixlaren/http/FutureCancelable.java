/*
 * Adapts a Future to Cancelable: cancellation interrupts the task via cancel(true), and a null
 * future reports as already cancelled, so cancel() then does nothing.
 */
package com.ixlaren.http;

import java.util.concurrent.Future;

public class FutureCancelable implements Cancelable {

    private Future<?> mRequest;

    public FutureCancelable(Future<?> future) {
        mRequest = future;
    }

    @Override
    public void cancel() {
        if (!isCanceled()) {
            mRequest.cancel(true);
        }
    }

    @Override
    public boolean isExecuted() {
        return true;
    }

    @Override
    public boolean isCanceled() {
        return mRequest == null || mRequest.isCancelled();
    }
}
