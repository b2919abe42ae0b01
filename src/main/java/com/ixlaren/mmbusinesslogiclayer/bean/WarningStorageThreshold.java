/*
 * Stores a chosen index into a fixed table of storage-warning sizes and turns it into a size on
 * request. Both the getter and the setter map any index outside the table to 1, so thresholdSize
 * never reads past the array. The Companion singleton hands out a copy of the table and maps a
 * size back to its index.
 */
package com.ixlaren.mmbusinesslogiclayer.bean;

import java.util.Arrays;

/**
 * 手机存储空间预警阈值
 */

public final class WarningStorageThreshold {
    public static final Companion Companion = new Companion();
    /**
     * The entries are 100, 500 and 1024 times M, followed by -1. A stored index is a position in
     * this array.
     */
    private static final long[] THRESHOLDS = new long[]{104857600L, 524288000L, 1073741824L, -1L};
    private static final long M = 1048576L;
    private static final int DEFAULT_INDEX = 1;
    private int thresholdIndex;

    public final int getThresholdIndex() {
        // Returns 1 for any value outside 0..3. The constructor stores thIndex unchecked, so for
        // example new WarningStorageThreshold(5) still reads back 1 here.
        return this.thresholdIndex >= 0 && this.thresholdIndex < THRESHOLDS.length ? this.thresholdIndex : 1;
    }

    public final void setThresholdIndex(int value) {
        this.thresholdIndex = value >= 0 && value < THRESHOLDS.length ? value : 1;
    }

    public final long thresholdSize() {
        return THRESHOLDS[this.getThresholdIndex()];
    }

    public WarningStorageThreshold(int thIndex) {
        this.thresholdIndex = thIndex;
    }

    public static final class Companion {
        private Companion() {
        }

        public final long[] thresholds() {
            // Returns a new copy each time, so changing the returned array never alters
            // THRESHOLDS.
            return Arrays.copyOf(WarningStorageThreshold.THRESHOLDS, WarningStorageThreshold.THRESHOLDS.length);
        }

        /**
         * Searches for an exact match: 524288000 gives 1, -1 gives 3, and a size not in the table,
         * such as 1000, gives -1.
         */
        public final int indexOfThreshold(long size) {
            long[] thresholds = WarningStorageThreshold.THRESHOLDS;
            int index = 0;

            for (int length = thresholds.length; index < length; ++index) {
                long threshold = thresholds[index];
                if (size == threshold) {
                    return index;
                }
            }

            return -1;
        }
    }

}
