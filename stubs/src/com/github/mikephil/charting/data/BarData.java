// Stand-in for MPAndroidChart 3.0 (served only outside the registries here): a plain bar chart view.
package com.github.mikephil.charting.data;

public class BarData {
    private final BarDataSet mDataSet;
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet dataSet) {
        mDataSet = dataSet;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public BarDataSet getDataSet() {
        return mDataSet;
    }
}
