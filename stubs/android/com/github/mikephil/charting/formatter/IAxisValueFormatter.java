// Stand-in for MPAndroidChart's IAxisValueFormatter (com.github.mikephil.charting.formatter),
// which no registry here serves.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    /** Returns the label drawn at the given position of the axis. */
    String getFormattedValue(float value, AxisBase axis);
}
