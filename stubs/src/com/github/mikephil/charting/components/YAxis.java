// Stand-in for MPAndroidChart 3.0 (served only outside the registries here): a plain bar chart view.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    Float mMinimum;
    Float mMaximum;
    int mLabelCount = 6;
    boolean mForceLabels;

    public void setAxisMinimum(float min) {
        mMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mMaximum = max;
    }

    /**
     * Keeps any count as given, while MPAndroidChart clamps the label count to between 2 and 25.
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public float getAxisMinimum(float dataMin) {
        return mMinimum != null ? mMinimum : Math.min(0, dataMin);
    }

    public float getAxisMaximum(float dataMax) {
        return mMaximum != null ? mMaximum : dataMax;
    }

    public int getLabelCount() {
        return mLabelCount;
    }
}
