// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data), which no registry
// here serves: the lines of a LineChart, in the order given.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
