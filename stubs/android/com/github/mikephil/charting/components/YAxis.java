// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), which no
// registry here serves. LineChart draws the left one's labels and grid, and the right one's labels
// only while it is enabled.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
