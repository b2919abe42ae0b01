/*
 * Builds and owns named executors plus one single-threaded scheduler, all created in the
 * constructor from settings and afterwards looked up by name. Callers get an executor through
 * generic(), fixed() or executor(name). schedule() runs a task later by handing it from the
 * scheduler thread to a named executor. shutdown() and shutdownNow() stop the scheduler and every
 * map entry that is an ExecutorService.
 */
package com.ixlaren.threadPool;

import com.google.inject.Inject;
import com.ixlaren.common.component.AbstractComponent;
import com.ixlaren.common.concurrent.EsExecutors;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.settings.Settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * jim的线程池:
 * generic 按需创建线程,用于一般异步任务;
 * fixed 固定线程数(threadpool.fixed.size,默认cpu*2),用于处理响应;
 * same 在调用线程中直接执行;
 * 另有一个定时调度线程
 */
public class ThreadPool extends AbstractComponent {

    public static class Names {
        public static final String SAME = "same";
        public static final String GENERIC = "generic";
        public static final String FIXED = "fixed";
    }

    /**
     * Runs each command synchronously on the caller's thread; it is not an ExecutorService, so
     * both shutdown methods pass over it.
     */
    private static final Executor SAME_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }

        @Override
        public String toString() {
            return "same";
        }
    };

    /**
     * Filled once in the constructor under the three names in Names; a lookup for any other name
     * fails in executor(name).
     */
    private final Map<String, Executor> executors = new ConcurrentHashMap<String, Executor>();

    private final ScheduledThreadPoolExecutor scheduler;

    @Inject
    public ThreadPool(Settings settings) {
        super(settings);
        // Idle threads of the generic pool are kept alive for threadpool.generic.keep_alive,
        // thirty seconds unless set.
        TimeValue keepAlive = settings.getAsTime("threadpool.generic.keep_alive", TimeValue.timeValueSeconds(30));
        executors.put(Names.GENERIC, EsExecutors.newCached(keepAlive.millis(), TimeUnit.MILLISECONDS, EsExecutors.daemonThreadFactory("jim[generic]")));
        // The default size is twice the processor count but at least 2: 4 processors give 8, and a
        // single processor gives max(2, 2) = 2.
        int fixedSize = settings.getInt("threadpool.fixed.size", Math.max(2, Runtime.getRuntime().availableProcessors() * 2));
        executors.put(Names.FIXED, EsExecutors.newFixed(fixedSize, EsExecutors.daemonThreadFactory("jim[fixed]")));
        executors.put(Names.SAME, SAME_EXECUTOR);
        scheduler = new ScheduledThreadPoolExecutor(1, EsExecutors.daemonThreadFactory("jim[scheduler]"));
        // After shutdown, pending delayed and periodic tasks are dropped instead of run, and
        // cancelled tasks leave the queue at once instead of piling up until their delay ends.
        scheduler.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        scheduler.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
        scheduler.setRemoveOnCancelPolicy(true);
    }

    public Executor generic() {
        return executor(Names.GENERIC);
    }

    public Executor fixed() {
        return executor(Names.FIXED);
    }

    /**
     * 按名称取线程池,未知名称抛出IllegalArgumentException
     */
    public Executor executor(String name) {
        Executor executor = executors.get(name);
        if (executor == null) {
            throw new IllegalArgumentException("No executor found for [" + name + "]");
        }
        return executor;
    }

    public ScheduledExecutorService scheduler() {
        return scheduler;
    }

    /**
     * delay之后在名为name的线程池中执行command
     */
    public ScheduledFuture<?> schedule(TimeValue delay, final String name, final Runnable command) {
        return scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                executor(name).execute(command);
            }
        }, delay.millis(), TimeUnit.MILLISECONDS);
    }

    /**
     * Stops new work but lets running and queued tasks finish; shutdownNow below also tries to
     * interrupt running tasks and discards queued ones.
     */
    public void shutdown() {
        scheduler.shutdown();
        for (Executor executor : executors.values()) {
            if (executor instanceof ExecutorService) {
                ((ExecutorService) executor).shutdown();
            }
        }
    }

    public void shutdownNow() {
        scheduler.shutdownNow();
        for (Executor executor : executors.values()) {
            if (executor instanceof ExecutorService) {
                ((ExecutorService) executor).shutdownNow();
            }
        }
    }
}
