// Stand-in for MPAndroidChart 3.0 (served only outside the registries here): a plain bar chart view.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;

public class Utils {
    private static final IValueFormatter DEFAULT = new DefaultValueFormatter(1);

    public static IValueFormatter getDefaultValueFormatter() {
        return DEFAULT;
    }
}
