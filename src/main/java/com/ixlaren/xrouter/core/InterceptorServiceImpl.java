/*
 * Runs the registered interceptors one after another on a single background thread and reports the
 * outcome through the caller's callback. A latch sized to the interceptor count is counted down
 * each time an interceptor continues. When an interceptor interrupts, a message is stored in the
 * postcard's tag and the latch is cleared at once. The worker then waits up to the postcard's
 * timeout in seconds, and treats a remaining count as a timeout, a tag as an interruption, and
 * anything else as continue. init must be called before doInterceptions, since it creates the
 * executor.
 */
package com.ixlaren.xrouter.core;

import com.ixlaren.annotations.XRoute;
import com.ixlaren.xrouter.exception.HandleException;
import com.ixlaren.xrouter.service.InterceptorService;
import com.ixlaren.xrouter.template.XInterceptor;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@XRoute(path = "/xrouter/service/interceptor")
public class InterceptorServiceImpl implements InterceptorService {
    private ExecutorService executors;

    @Override
    public void init() {
        executors = Executors.newSingleThreadExecutor();
    }

    /**
     * 执行所有顺序Interceptors
     */
    @Override
    public void doInterceptions(final XPostcard postcard, final XInterceptorCallback callback) {
        final List<XInterceptor> xInterceptors = Warehouse.unmodifiableInterceptors();
        // With no interceptors the callback runs at once on the caller's thread, without using the
        // executor.
        if (xInterceptors.isEmpty())
            callback.onContinue(postcard);
        else {
            executors.execute(new Runnable() {
                @Override
                public void run() {
                    CancelableCountDownLatch interceptorCounter = new CancelableCountDownLatch(xInterceptors.size());
                    try {
                        _execute(0, interceptorCounter, postcard, xInterceptors);
                        // Example with three interceptors: if all continue, the count goes 3, 2,
                        // 1, 0 and await returns early. If the second one interrupts, the count is
                        // 2 when cancel clears it, and the tag turns the result into onInterrupt.
                        interceptorCounter.await(postcard.getTimeout(), TimeUnit.SECONDS);
                        if (interceptorCounter.getCount() > 0)
                            callback.onInterrupt(new HandleException("The interceptor processing timed out."));
                        else if (postcard.getTag() != null) 
                            callback.onInterrupt(new HandleException(postcard.getTag().toString()));
                        else
                            callback.onContinue(postcard);
                    } catch (Exception e) {
                        callback.onInterrupt(e);
                    }
                }
            });
        }
    }

    /**
     * 一个倒记数闩锁，允许一个或多个线程等待直到在其它线程中执行的操作完成。在计数器减到0前，await()会阻塞当前线程。
     */
    private static class CancelableCountDownLatch extends CountDownLatch {
        private CancelableCountDownLatch(int count) {
            super(count);
        }

        /**
         * 计数器置0，唤醒等待线程
         */
        private void cancel() {
            while (getCount() > 0)
                countDown();
        }
    }

    /**
     * 执行第index个拦截器，继续时递归执行下一个
     */
    private static void _execute(final int index, final CancelableCountDownLatch counter, final XPostcard postcard, final List<XInterceptor> xInterceptors) {
        if (index < xInterceptors.size()) {
            XInterceptor iInterceptor = xInterceptors.get(index);
            iInterceptor.process(postcard, new XInterceptorCallback() {
                @Override
                public void onContinue(XPostcard postcard) {
                    counter.countDown();
                    // The next interceptor is started from inside this callback, so it runs on
                    // whichever thread called onContinue and receives the postcard passed here.
                    _execute(index + 1, counter, postcard, xInterceptors);
                }

                @Override
                public void onInterrupt(Throwable exception) {
                    postcard.setTag(exception == null ? new HandleException("No message.")
                            : (exception.getMessage() != null ? exception.getMessage() : exception.toString()));
                    counter.cancel();
                }
            });
        }
    }
}
