// Stand-in for MPAndroidChart 3.0 (served only outside the registries here): a plain bar chart view.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class BarDataSet {
    final List<BarEntry> mEntries;
    final String mLabel;
    int mColor = 0xFF3F51B5;
    int mValueTextColor = 0xFF000000;
    YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    IValueFormatter mValueFormatter = Utils.getDefaultValueFormatter();

    public BarDataSet(List<BarEntry> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    /**
     * Stores null as well, so the getter can then return null; MPAndroidChart ignores a null
     * formatter, and its getter returns the default one.
     */
    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public List<BarEntry> getEntries() {
        return mEntries;
    }

    public int getColor() {
        return mColor;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
