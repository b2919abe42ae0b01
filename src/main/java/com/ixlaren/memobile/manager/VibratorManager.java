package com.ixlaren.memobile.manager;

import android.content.Context;
import android.os.Vibrator;

import com.ixlaren.memobile.base.CoreApplication;

/**
 * Runs vibrations one at a time: a new one replaces the running one unless that one is more
 * important.
 */
public class VibratorManager {

    /**
     * One vibration: on/off pattern (ms, starting with a pause), the index to repeat from (-1 for
     * once), and how important it is against others.
     */
    public static class VibratorBean {
        private final long[] patterns;
        private int repeat = -1;
        private int importance;

        private VibratorBean(long[] patterns) {
            this.patterns = patterns;
        }

        public static VibratorBean patterns(long[] patterns) {
            return new VibratorBean(patterns);
        }

        public VibratorBean repeat(int repeat) {
            this.repeat = repeat;
            return this;
        }

        public VibratorBean setImportance(int importance) {
            this.importance = importance;
            return this;
        }

        public long[] getPatterns() {
            return patterns;
        }

        public int getRepeat() {
            return repeat;
        }

        public int getImportance() {
            return importance;
        }

        /** The time the pattern takes once. */
        long duration() {
            long total = 0;
            for (long p : patterns) {
                total += p;
            }
            return total;
        }
    }

    private static final VibratorManager INSTANCE = new VibratorManager();

    private VibratorBean mCurrent;
    private long mCurrentEnd;

    private VibratorManager() {
    }

    public static VibratorManager get() {
        return INSTANCE;
    }

    /**
     * @return whether it started (false when a more important one is running or there is no
     * vibrator)
     */
    public synchronized boolean vibrate(VibratorBean bean) {
        long now = System.currentTimeMillis();
        if (mCurrent != null && now < mCurrentEnd && mCurrent.getImportance() > bean.getImportance()) {
            return false;
        }
        Vibrator vibrator = (Vibrator) CoreApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return false;
        }
        vibrator.cancel();
        vibrator.vibrate(bean.getPatterns(), bean.getRepeat());
        mCurrent = bean;
        mCurrentEnd = bean.getRepeat() >= 0 ? Long.MAX_VALUE : now + bean.duration();
        return true;
    }

    public synchronized void cancel() {
        Vibrator vibrator = (Vibrator) CoreApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
        mCurrent = null;
        mCurrentEnd = 0;
    }
}
