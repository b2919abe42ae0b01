/*
 * Runs registered callbacks at fixed periods from one background thread started in the
 * constructor. The thread waits for a shared tick, which is the greatest common divisor of the
 * registered periods, and adds the elapsed time to a running count. On each tick it runs every
 * callback whose period evenly divides the time counted since that callback was first seen. A
 * registration wakes the thread so the tick can be recomputed. All state is guarded by this
 * object's monitor, and callbacks run while that lock is held.
 */
package com.ixlaren.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * time counter
 *
 */

public class TimeCounter implements Runnable {
    /**
     * Maps each tag to its period and callback. The LinkedHashMap makes callbacks trigger in
     * registration order.
     */
    private Map<String, Pair<Long, Runnable>> mCallers = new LinkedHashMap<>();
    /**
     * Holds the value of mCountedTime when triggerCounting first visited each tag; entries are
     * added lazily there.
     */
    private Map<String, Long> mBaseIntervals = new LinkedHashMap<>();
    /**
     * Current tick in milliseconds. A value of 0 means there is no tick, and the thread waits
     * without a timeout.
     */
    private long mInterval;
    private long mCountedTime;
    private AtomicInteger mCallerTimes = new AtomicInteger();
    /**
     * Set by register and cleared by run once the counted time and tick have been adjusted for an
     * interrupted wait.
     */
    private boolean mRecountInterval;
    private long mOffsetInterval;

    /**
     * constructor
     *
     * @param recountOffset granularity used to round the slept time when the counting interval is recomputed
     *                      after a registration. Values <= 0 fall back to <tt>500</tt>
     */
    public TimeCounter(long recountOffset) {
        this.mOffsetInterval = recountOffset <= 0 ? 500 : recountOffset;
        // The loop thread starts at once and, with mInterval still 0, waits until the first
        // registration notifies it.
        Thread thread = new Thread(this, "TimeCounter-Thread");
        thread.start();
    }

    /**
     * get the greatest common divisor
     */
    private long gcd(long a, long b) {
        // Swaps so that a >= b, then applies Euclid's algorithm. For gcd(1500, 1000): 1500 % 1000
        // = 500 and 1000 % 500 = 0, giving 500. b must be nonzero or the modulo throws.
        if (a < b) {
            long temp = a;
            a = b;
            b = temp;
        }
        long reminder;
        while ((reminder = a % b) != 0) {
            a = b;
            b = reminder;
        }
        return b;
    }

    public boolean isRegister(String tag) {
        boolean result = false;
        // Null or empty tags are reported as not registered.
        if (tag != null && !tag.isEmpty()) {
            synchronized (this) {
                result = mCallers.containsKey(tag);
            }
        }
        return result;
    }

    public String register(long intervalTime, Runnable runnable) {
        // Builds a tag from an atomic counter, so the first call yields TimeCounter_1. The boolean
        // result of the inner register is discarded.
        String tag = "TimeCounter_" + mCallerTimes.incrementAndGet();
        register(tag, intervalTime, runnable);
        return tag;
    }

    public boolean register(String tag, long intervalTime, Runnable runnable) {
        boolean result = true;
        if (intervalTime <= 0) {
            throw new IllegalArgumentException("register time counter interval must >0");

        }
        //check runnable whether is <tt>null</tt>
        if (runnable == null) {
            throw new IllegalArgumentException("register runnable can't be null");
        }

        synchronized (this) {
            // isRegister re-enters the same monitor, which Java allows. A duplicate tag returns
            // false and leaves the existing entry untouched.
            if (isRegister(tag)) {
                result = false;
            } else {
                //set minimum counting interval
                if (mInterval > 0) {
                    // The tick shrinks to the gcd of the new period and the current tick, so
                    // periods of 1000 and 1500 give a 500 ms tick.
                    long reminder = gcd(intervalTime, mInterval);
                    if (reminder != mInterval) {
                        mInterval = reminder;
                    }
                } else {
                    mInterval = intervalTime;
                }
                mCallers.put(tag, new Pair<>(intervalTime, runnable));
                mRecountInterval = true;
                // Wakes the loop thread early so the new tick takes effect without waiting out the
                // old one.
                notify();
            }
        }
        return result;
    }

    public void unregister(String tag) {
        if (tag != null && !tag.isEmpty()) {
            synchronized (this) {
                // Removing tags leaves the tick unchanged. It resets to 0 only on a later loop
                // pass that finds no callers.
                mCallers.remove(tag);
                mBaseIntervals.remove(tag);
            }
        }
    }

    public void unregisterAll() {
        synchronized (this) {
            mCallers.clear();
            mBaseIntervals.clear();
        }
    }

    @Override
    public void run() {
        while (true) {
            synchronized (this) {
                try {
                    // Snapshots the tick before waiting, because a registration during the wait
                    // can change mInterval.
                    long lastInterval = mInterval;
                    long lastTime = System.currentTimeMillis();
                    //wait for the counting interval; a new registration wakes the thread up early
                    if (lastInterval <= 0) {
                        wait();
                    } else {
                        // wait releases the monitor, which lets register and unregister run while
                        // the thread sleeps.
                        wait(lastInterval);
                    }
                    long currentTime = System.currentTimeMillis();
                    long realSleepTime = currentTime - lastTime;
                    //if start recounting for the first time or the counting interval was recomputed during sleeping,then compute the
                    //minimum counting interval
                    if (mRecountInterval) {
                        //has caller,need to reset the counting interval
                        if (lastInterval > 0) {
                            // Rounds the measured sleep down to a multiple of mOffsetInterval, so
                            // 1230 ms with an offset of 500 gives 1000. When this falls short of
                            // the planned wait, the shortfall is folded into the tick by gcd. For
                            // example, a planned 1500 with 1000 slept makes the tick gcd(tick,
                            // 500).
                            long sleptInterval = (realSleepTime / mOffsetInterval) * mOffsetInterval;
                            if (lastInterval - sleptInterval != 0) {
                                mInterval = gcd(mInterval, (int) (lastInterval - sleptInterval));
                            }
                            mCountedTime += sleptInterval;
                        } else {
                            // No tick existed before this wake-up, so counting restarts from zero.
                            mCountedTime = 0;
                        }
                        mRecountInterval = false;
                    } else {
                        // A normal tick adds the planned interval, not the measured time, so the
                        // count stays on exact multiples of the tick.
                        mCountedTime += lastInterval;
                    }
                    if (mCallers.isEmpty()) {
                        // With no callers, the tick drops to 0 and the next pass waits until a
                        // registration notifies.
                        mInterval = 0;
                    } else {
                        //counting the interval
                        triggerCounting();
                    }
                } catch (InterruptedException e) {
                    //ignore
                }
            }
        }
    }

    private void triggerCounting() {
        // A tag's first visit only records its base, so its earliest run comes one full period
        // later. With base 500 and period 1000, it runs at counted times 1500, 2500 and so on.
        for (String key : mCallers.keySet()) {
            Long base = mBaseIntervals.get(key);
            if (base == null) {
                //first count since registration, remember the base time
                mBaseIntervals.put(key, mCountedTime);
            } else {
                Pair<Long, Runnable> pair = mCallers.get(key);
                long realCountedTime = mCountedTime - base;
                if (realCountedTime >= pair.interval && realCountedTime % pair.interval == 0) {
                    // The callback runs on the loop thread while the monitor is held, so a long
                    // callback delays ticks and blocks register and unregister.
                    pair.runnable.run();
                }
            }
        }
    }

    /**
     * Holds a registered period as a Long together with its callback.
     */
    private static class Pair<F, S> {
        private F interval;
        private S runnable;

        private Pair(F interval, S runnable) {
            this.interval = interval;
            this.runnable = runnable;
        }
    }
}
