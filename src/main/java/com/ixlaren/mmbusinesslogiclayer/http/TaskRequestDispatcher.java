/*
 * Runs task requests with a cap on how many run at once, lets a request wait for a running request
 * it must follow, and lets requests with the same key share one engine. enqueue first filters the
 * request: a cancelled one is told so at once, and one whose key already has a registered
 * TaskEngine is attached to that engine. Otherwise the request starts at once or waits in
 * readyCalls. load creates a TaskEngine, registers it in tasks by key and starts it. The engine
 * reports back through onJobComplete or onJobCancel, which unregister the key and dequeue the
 * request; that promotes waiting requests and may fire the idle callback.
 */
package com.ixlaren.mmbusinesslogiclayer.http;

import android.support.annotation.Nullable;

import com.ixlaren.http.Cancelable;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.request.AbsTaskRequest;
import com.ixlaren.mmbusinesslogiclayer.http.request.JobListener;
import com.ixlaren.mmbusinesslogiclayer.http.request.ServiceTask;
import com.ixlaren.mmbusinesslogiclayer.http.request.TaskAttribute;
import com.ixlaren.mmbusinesslogiclayer.http.request.TaskEngine;
import com.ixlaren.mmbusinesslogiclayer.http.request.TaskKey;
import com.ixlaren.mmbusinesslogiclayer.http.request.TaskRequest;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求派发器
 */
@SuppressWarnings("all")
class TaskRequestDispatcher implements JobListener {

    /**
     * Task 列表
     */
    private final Map<TaskKey, TaskEngine> tasks = new ConcurrentHashMap<>();

    /**
     * 最大并发请求数量
     */
    private int maxRequests = 3;

    /**
     * Ready RequestTask 列表
     */
    private final Deque<TaskRequest> readyCalls = new ArrayDeque<>();  //进入队列的到ready中，然后 promoteCalls()

    /**
     * running 队列
     */
    private final Deque<TaskRequest> runningCalls = new ArrayDeque<>();

    /**
     * Read under the lock by finished() and run after the lock is released, each time a finish
     * leaves no running requests; null means nothing runs.
     */
    private Runnable idleCallback;

    /**
     * Sets the maximum number of requests to execute concurrently. Above this requests queue in
     * memory, waiting for the running calls to complete.
     * <p>
     * <p>If more than {@code maxRequests} requests are in flight when this is invoked, those requests
     * will remain in flight.
     */
    public synchronized void setMaxRequests(int maxRequests) {
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        this.maxRequests = maxRequests;
        // Promoting here lets a raised cap start waiting requests at once, without waiting for the
        // next finish.
        promoteCalls();
    }

    /**
     * Called only while holding this dispatcher's monitor. It walks readyCalls in FIFO order; a
     * request blocked by runAfter stays queued while later ones may pass it. Example: cap 3, one
     * running request X, ready [A (must follow X), B, C]: A is skipped, B and C start, and the
     * loop stops with 3 running.
     */
    private <T> void promoteCalls() {
        if (runningCalls.size() >= maxRequests) return; // Already running max capacity.
        if (readyCalls.isEmpty()) return; // No ready calls to promote.

        for (Iterator<TaskRequest> i = readyCalls.iterator(); i.hasNext(); ) {
            TaskRequest call = i.next();

            // A request cancelled while waiting is dropped here; starting it would finish it
            // inside this loop and change readyCalls under the iterator.
            if (call.isCanceled()) {
                i.remove();
                continue;
            }

            // Checked against runningCalls as it is now, so a request started earlier in this same
            // loop can block a later one.
            TaskRequest beforeRunningCall = callBeforeRunning(call);
            if (beforeRunningCall == null) {
                i.remove();
                runningCalls.add(call);
                //从已就绪队列中取出就进入运行中队列中, 然后执行
                load(call);  //这里执行请求
            }

            if (runningCalls.size() >= maxRequests) return; // Reached max capacity.
        }
    }

    /**
     * 设置空闲时回调
     */
    public synchronized void setIdleCallback(Runnable idleCallback) {
        this.idleCallback = idleCallback;
    }

    /**
     * tasks only holds requests that have been loaded. So two same-key requests that both wait in
     * readyCalls are each loaded in turn rather than merged.
     */
    public synchronized <T> void enqueue(TaskRequest<T> call) {
        if (enqueueFilter(call)) {
            TaskRequest beforeRunningCall = callBeforeRunning(call);
            // A request starts now only if the cap is not reached and no running request must
            // finish before it; in any other case it is queued.
            if (runningCalls.size() < maxRequests && beforeRunningCall == null) {  //未达上限且无需等待其他任务，直接运行
                runningCalls.add(call);
                load(call); //这里就是直接执行的
            } else {
                readyCalls.add(call); //这里就先存入readyCalls队列
            }
        }
    }


    /**
     * 返回本请求需要等待其结束的运行中请求，没有则返回null
     */
    @Nullable
    private <T> TaskRequest callBeforeRunning(TaskRequest<T> call) {
        final TaskAttribute attribute = call.attribute(); //返回属性
        // A null attribute means the request has no ordering rule.
        if (attribute != null) {
            // The lock is reentrant, so this is fine when called from enqueue or promoteCalls,
            // which already hold it.
            synchronized (this) {
                for (TaskRequest runningRequest : runningCalls) {
                    if (attribute.runAfter(runningRequest.key())) {
                        return runningRequest;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 结束当前任务
     */
    void dequeue(TaskRequest call) {
        // Not synchronized itself; finished() takes the lock. The request must be in runningCalls,
        // or finished() throws AssertionError.
        finished(runningCalls, call, true);
    }

    private <T> void finished(Deque<T> calls, T call, boolean promoteCalls) {
        int runningCallsCount;
        Runnable idleCallback;
        synchronized (this) {
            //从队列中移除本请求
            if (!calls.remove(call)) {
                // Raised when the call is not in the deque, for example when the same request is
                // finished a second time.
                throw new AssertionError("no request entities");
            }

            //从ready中取出请求，然后加入运行队列中，然后执行请求
            if (promoteCalls) {
                promoteCalls();
            }

            //返回运行中的请求数量
            runningCallsCount = runningCallsCount();
            //返回空闲回调
            idleCallback = this.idleCallback;
        }

        // The callback is run outside the synchronized block, so it executes without holding the
        // dispatcher's lock.
        if (runningCallsCount == 0 && idleCallback != null) {
            //如果运行队列中没有请求，直接调用空闲回调
            idleCallback.run();
        }
    }

    /**
     * Returns a snapshot of the calls currently awaiting execution.
     */
    public synchronized List<TaskRequest> readyCalls() {
        // Copied under the lock so callers can iterate while the dispatcher keeps changing the
        // deque.
        List<TaskRequest> result = new ArrayList<>();
        for (TaskRequest asyncCall : readyCalls) {
            result.add(asyncCall);
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Returns a snapshot of the calls currently being executed.
     */
    public synchronized List<TaskRequest> runningCalls() {
        List<TaskRequest> result = new ArrayList<>();
        for (TaskRequest asyncCall : runningCalls) {
            result.add(asyncCall);
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Not synchronized, so the count is read without the lock and may be stale.
     */
    public int readyCallsCount() {
        return readyCalls.size();
    }

    public int runningCallsCount() {
        return runningCalls.size();
    }

    /**
     * 入队前过滤检查
     *
     * @return 是否允许入队
     */
    @SuppressWarnings("unchecked")
    private <T> boolean enqueueFilter(TaskRequest<T> request) {
        // Returns true only when the request is not cancelled and no engine is registered for its
        // key. A request attached to an existing engine goes into neither deque, so it does not
        // count against maxRequests.
        boolean res = false;

        TaskKey key = request.key();
        // Asserts act only when JVM assertions are enabled. Otherwise a null key makes
        // ConcurrentHashMap.get below throw NullPointerException.
        assert key != null;

        DetailProgressListener<T> cb = request.callback();
        assert cb != null;

        if (request.isCanceled()) {
            //是否已经被取消，直接通知取消就是
            cb.onCancel();
        } else {
            //获取Task
            TaskEngine<T> task = tasks.get(key); //先从HashTable中取出Task， 看看是否有相同的请求正在运行。
            if (task != null) {
                //存在已登记相同请求的Task, 那么直接加入回调列表
                task.addCallback(cb);
                //给request中设置绑定数据
                setRequestStatus(request, task, cb);
            } else {
                //没有相同的请求，允许入队
                readyCalls.remove(request);
                res = true;
            }
        }

        return res;
    }

    /**
     * 提交请求执行
     */
    @SuppressWarnings("unchecked")
    private <T> void load(TaskRequest<T> request) {
        // The request must already be in runningCalls, because both engine outcomes end in
        // dequeue, which removes it from there.
        DetailProgressListener<T> cb = request.callback();
        TaskKey key = request.key();

        //创建Task
        TaskEngine<T> task = new TaskEngine<>(request, this);
        //获取请求切入任务
        ServiceTask<T> action = request.task();
        //设置监听者
        action.setListener(task);

        //放入到hashtable中, 以便下次发起同样的请求时复用此Task
        tasks.put(key, task);

        // The engine is registered before this check, so a request cancelled while queued has its
        // key removed again by onJobCancel and is dequeued. That dequeue also promotes the next
        // ready request, and cb is never added to the engine on this path.
        if (request.isCanceled()) {
            onJobCancel(key, request, task);
        } else {
            //给task注册对应的回调
            task.addCallback(cb);

            //给request加入绑定数据
            setRequestStatus(request, task, cb);

            //启动请求
            task.start(action);
        }
    }

    /**
     * The key is removed before dequeue. A same-key request enqueued after this point, including
     * one promoted by dequeue, therefore gets a fresh engine instead of attaching to the finished
     * one.
     */
    @Override
    public void onJobComplete(TaskKey key, TaskRequest request, TaskEngine job) {
        tasks.remove(key);
        dequeue(request);
    }

    @Override
    public void onJobCancel(TaskKey key, TaskRequest request, TaskEngine job) {
        tasks.remove(key);
        dequeue(request);
    }

    @SuppressWarnings("unchecked")
    private <T> void setRequestStatus(TaskRequest<T> request, TaskEngine<T> task, DetailProgressListener<T> cb) {
        // Only AbsTaskRequest subclasses receive the callback and engine binding; other
        // TaskRequest implementations are left as they are.
        if (request instanceof AbsTaskRequest) {
            AbsTaskRequest taskRequest = (AbsTaskRequest) request;
            taskRequest.setLoadStatus(new AbsTaskRequest.RequestStatus(cb, task));
        }
    }

    /**
     * 判断某个当前Task是否正在运行或等待中
     */
    public synchronized boolean isTaskRunning(TaskKey key) {
        // Compares with TaskKey.equals, so every queued request must return a non-null key().
        for (TaskRequest call : runningCalls) {
            if (call.key().equals(key)) {
                return true;
            }
        }

        for (TaskRequest call : readyCalls) {
            if (call.key().equals(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 按别名查找正在运行或等待中的Task
     *
     * @param alias 请求key的别名
     */
    synchronized @Nullable
    Cancelable isTaskRunning(String alias) {
        // Returns the first match, searching running requests before ready ones. A null alias or
        // no match gives null.
        Cancelable ret = null;
        if (alias != null) {
            for (TaskRequest request : runningCalls) {
                if (alias.equals(request.key().keyAlias())) {
                    ret = request;
                    break;
                }
            }

            if (ret == null) {
                for (TaskRequest request : readyCalls) {
                    if (alias.equals(request.key().keyAlias())) {
                        ret = request;
                        break;
                    }
                }
            }
        }
        return ret;
    }
}
