/*
 * Nine anchor positions in a 3x3 grid that MatrixCalculator turns into scale pivot coordinates
 * within the view.
 */
package com.rallenex.video.scale;

/**
 * 视频画面展示位置
 */
public enum PivotPoint {
    LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM,
    CENTER_TOP, CENTER, CENTER_BOTTOM,
    RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM;

    public static PivotPoint fromName(String key) {
        return PivotPoint.valueOf(PivotPoint.class, key);
    }

    public static PivotPoint[] allValues() {
        return PivotPoint.values().clone();
    }
}
