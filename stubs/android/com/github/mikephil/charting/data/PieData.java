// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data), which no registry
// here serves: the one data set of a PieChart.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }
}
