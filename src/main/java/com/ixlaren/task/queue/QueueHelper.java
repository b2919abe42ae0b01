/*
 * Batches SortRunnable tasks per queue id and runs each batch on one consumer thread per helper.
 * enqueue adds a task to the id's TreeSet, then either restarts a timeGap-millisecond Timer for
 * that id or, once the set holds maxQueue tasks, signals at once. Both paths end in
 * resetSyncObject, which drops the id's timer entry, raises executeQueue and notifies. The
 * consumer thread waits on syncObject, then drains every id with no pending timer, running its
 * tasks in sort order. syncObject guards both maps and the flag.
 */
package com.ixlaren.task.queue;

import com.ixlaren.common.log.JimLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * <p>class describe：按queueId缓冲SortRunnable,在timeGap内没有新元素或达到maxQueue时按顺序批量执行
 *
 */
public class QueueHelper implements Runnable {

    /**
     * Holds one helper per getCacheKey key, shared by all callers, and is touched only inside the
     * synchronized getInstance.
     */
    private static final Map<String, QueueHelper> QUEUE_MAP = new LinkedHashMap<>();

    /**
     * 唤醒执行线程的条件
     */
    private boolean executeQueue = false;

    /**
     * 多个线程从不同地方向同一个队列中添加元素
     */
    private Map<String, Set<SortRunnable>> queueSortMap = new LinkedHashMap<>();

    private Map<String, Timer> timerMap = new LinkedHashMap<>();

    private final Object syncObject = new Object();

    private int timeGap;

    private final int maxQueue;

    private QueueHelper(int timeGap, int maxQueue) {
        this.timeGap = timeGap;
        this.maxQueue = maxQueue;
        // Each new instance starts its own thread running loop, so a helper consumes from the
        // moment it is constructed.
        new Thread(this).start();
    }

    public static synchronized QueueHelper getInstance(String tag, int timeGap, int maxQueue) {
        // Only the key is normalised; the helper keeps the raw maxQueue of the first call. For
        // example, a null tag, maxQueue 0 and timeGap 500 give "queueHelper_1_500".
        String cacheKey = getCacheKey(tag, timeGap, maxQueue);
        QueueHelper helper = QUEUE_MAP.get(cacheKey);
        if (helper == null) {
            helper = new QueueHelper(timeGap, maxQueue);
            QUEUE_MAP.put(cacheKey, helper);
        }
        return helper;
    }

    private static String getCacheKey(String tag, int timeGap, int maxQueue) {
        if (tag == null) {
            tag = "queueHelper";
        }
        // A maxQueue of 0 or less shares the key of 1, and behaves the same way, because enqueue's
        // size check is then met on every add.
        if (maxQueue <= 0) {
            maxQueue = 1;
        }
        return tag + "_" + maxQueue + "_" + timeGap;
    }

    /* 添加元素到缓冲区 */
    public void enqueue(String queueId, SortRunnable runnable) {
        synchronized (syncObject) {
            Set<SortRunnable> sortQueue = queueSortMap.get(queueId);
            if (sortQueue == null) {
                // TreeSet orders by SortRunnable.compareTo and drops a runnable that compares
                // equal to one already queued.
                sortQueue = new TreeSet<>();
                queueSortMap.put(queueId, sortQueue);
            }
            sortQueue.add(runnable);

            Timer timer = timerMap.get(queueId);
            if (timer != null) {
                // Each arrival cancels the id's running timer, so a batch waits for a quiet gap
                // rather than a fixed time from its first item.
                timer.cancel();
            }

            //判断是否到达最大queue数量退出timer
            if (sortQueue.size() >= maxQueue) {
                // With maxQueue 3, the third distinct task signals immediately and no new timer is
                // started.
                resetSyncObject(queueId);
            } else {
                //代表新消息到达,重新开始定时
                Timer timer1 = new Timer(queueId);
                // Every restart creates a new Timer, and with it a thread named after the queue
                // id; the task cancels its own Timer after signalling.
                timer1.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        resetSyncObject(queueId);
                        timer1.cancel();
                    }
                }, timeGap);
                // A registered timer marks this id as not ready, because loop skips any id still
                // present in timerMap.
                timerMap.put(queueId, timer1);
            }
        }
    }

    private void resetSyncObject(String queueId) {
        synchronized (syncObject) {
            //设置标志值
            executeQueue = true;
            //移除对应的timer
            timerMap.remove(queueId);
            // notify is enough because only the consumer thread in loop waits on syncObject.
            syncObject.notify();
        }
    }

    @Override
    public void run() {
        loop();
    }

    private void loop() {
        // The lock is held for the whole loop and released only inside wait, so enqueue calls from
        // other threads block while a batch runs.
        synchronized (syncObject) {
            while (true) {
                // Waits unless ids are queued and a signal is pending; an InterruptedException is
                // only printed, and the pass then continues.
                if (queueSortMap.isEmpty() || !executeQueue) {//等待timer到时或达到最大数量时被唤醒
                    try {
                        syncObject.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

                if (!queueSortMap.isEmpty()) {
                    List<String> completeList = new ArrayList<>();
                    for (String key : queueSortMap.keySet()) {
                        //如果已经没有timer在计时,那么就可以操作对应的map
                        Timer timer = timerMap.get(key);
                        // Ids whose timer is still counting are left for a later signal.
                        if (timer == null) {
                            completeList.add(key);
                        }
                    }
                    //处理保存的queue
                    List<QueueLogHolder> list = new ArrayList<>();
                    for (String cKey : completeList) {
                        Set<SortRunnable> sortSet = queueSortMap.remove(cKey);
                        if (sortSet != null) {
                            list.add(new QueueLogHolder(cKey, sortSet.size()));
                            Iterator<SortRunnable> iterator = sortSet.iterator();
                            while (iterator.hasNext()) {
                                SortRunnable next = iterator.next();
                                // Each task is removed from the set before it runs.
                                iterator.remove();
                                try{
                                    next.run();
                                }catch (Throwable ex){
                                    ex.printStackTrace();
                                    JimLog.error("清除key==" + cKey + ",的缓存出现错误！！！",ex);
                                }
                            }
                        }
                    }
                    JimLog.debug("执行一次清除缓存queue操作!详情: " + list);
                    // Clearing the flag makes the next pass wait for a fresh signal, even while
                    // ids with running timers remain.
                    executeQueue = false;
                }
            }
        }
    }

    private static class QueueLogHolder {

        private String key;

        private int cacheSize;

        public QueueLogHolder(String key, int cacheSize) {
            this.key = key;
            this.cacheSize = cacheSize;
        }

        @Override
        public String toString() {
            return "QueueLogHolder{" +
                    "key='" + key + '\'' +
                    ", cacheSize=" + cacheSize +
                    '}';
        }
    }

}
