/*
 * Runs an action request through validation and a subclass's doExecute, and reports the outcome
 * only through an ActionListener. The blocking-style execute passes a PlainActionFuture as that
 * listener and returns it. The listener-style execute can wrap the listener in
 * ThreadedActionListener, which moves callbacks onto the thread pool's generic executor. Checks
 * run in a fixed order: request.validate(), then the subclass's validation(), then doExecute, and
 * the first failure ends the call. A Throwable thrown directly out of doExecute is logged and sent
 * to onFailure rather than propagating.
 */
package com.ixlaren.api.support;

import com.ixlaren.api.ActionFuture;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ActionRequest;
import com.ixlaren.api.ActionRequestValidationException;
import com.ixlaren.api.ActionResponse;
import com.ixlaren.common.component.AbstractComponent;
import com.ixlaren.common.concurrent.EsRejectedExecutionException;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.exception.JimException;
import com.ixlaren.settings.Settings;
import com.ixlaren.threadPool.ThreadPool;
import com.ixlaren.transport.TransportService;

public abstract class TransportAction<Request extends ActionRequest, Response extends ActionResponse>
        extends AbstractComponent {

    protected TransportService transportService;
    /**
     * Supplies the generic executor that ThreadedActionListener hands callbacks to.
     */
    protected final ThreadPool threadPool;

    public TransportAction(Settings settings,
                           TransportService transportService,
                           ThreadPool threadPool) {
        super(settings);
        this.transportService = transportService;
        this.threadPool = threadPool;
    }

    public ActionFuture<Response> execute(Request request) throws JimException {
        PlainActionFuture<Response> future = PlainActionFuture.newFuture();
        // Turns off threading, so the future is completed on whichever thread finishes the action,
        // with no hop through the pool.
        request.listenerThreaded(false);
        // The future serves as the listener, so both results and failures arrive through it.
        execute(request, future);
        return future;
    }

    public void execute(Request request, ActionListener<Response> listener) {
        // Wrapping happens before validation, so validation failures are also delivered on a pool
        // thread.
        if (request.listenerThreaded()) {
            listener = new ThreadedActionListener<>(threadPool, listener);
        }

        // A non-null result stops the call: doExecute is never reached and the listener gets
        // exactly this exception.
        ActionRequestValidationException validationException = request.validate();
        if (validationException != null) {
            listener.onFailure(validationException);
            return;
        }

        // Subclass-defined second check, which only sees requests that already passed validate().
        validationException = validation(request);
        if (validationException != null) {
            listener.onFailure(validationException);
            return;
        }

        // Errors thrown synchronously by doExecute become listener failures, so they do not escape
        // execute as exceptions.
        try {
            doExecute(request, listener);
        } catch (Throwable t) {
            JimLog.error("Error during transport action execution.", t);
            listener.onFailure(t);
        }
    }

    /**
     * 具体子类实现Action的调用
     */
    protected abstract void doExecute(Request request, ActionListener<Response> listener);

    protected abstract String transportAction();

    /**
     * Return null to accept the request; any non-null exception is sent to the listener's
     * onFailure.
     */
    protected abstract ActionRequestValidationException validation(Request request);
    /**
     * To threaded 请求
     */
    static final class ThreadedActionListener<Response> implements ActionListener<Response> {
        private final ThreadPool threadPool;
        private final ActionListener<Response> listener;

        ThreadedActionListener(ThreadPool threadPool, ActionListener<Response> listener) {
            this.threadPool = threadPool;
            this.listener = listener;
        }

        @Override
        public void onResponse(final Response response) {
            try {
                // Runs the callback on the generic executor instead of the completing thread; if
                // onResponse throws there, the error is redirected to onFailure.
                threadPool.generic().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            listener.onResponse(response);
                        } catch (Throwable t) {
                            listener.onFailure(t);
                        }
                    }
                });
            } catch (EsRejectedExecutionException e) {
                JimLog.debug("Can not run threaded action, exectuion rejected [" + listener + "] running on current thread");
                // execution rejected, call onResponse on the current thread
                try {
                    // Same guard as on the pooled path: a throw from onResponse is turned into
                    // onFailure.
                    listener.onResponse(response);
                } catch (Throwable t) {
                    listener.onFailure(t);
                }
            }

        }

        @Override
        public void onFailure(final Throwable e) {
            try {
                // Unlike onResponse, nothing catches a throw from listener.onFailure, so it
                // escapes the pooled task.
                threadPool.generic().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(e);
                    }
                });
            } catch (EsRejectedExecutionException e1) {
                JimLog.debug("Can not run threaded action, exectuion rejected for listener [" + listener + "] running on current thread");
                // execution rejected, call onFailure on the current thread
                listener.onFailure(e);
            }
        }
    }
}
