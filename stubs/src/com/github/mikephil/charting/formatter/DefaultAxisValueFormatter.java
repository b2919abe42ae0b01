// Stand-in for MPAndroidChart 3.0 (served only outside the registries here): a plain bar chart view.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public class DefaultAxisValueFormatter implements IAxisValueFormatter {
    private final DefaultValueFormatter mFormatter;

    public DefaultAxisValueFormatter(int digits) {
        mFormatter = new DefaultValueFormatter(digits);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormatter.getFormattedValue(value, null, 0, null);
    }
}
