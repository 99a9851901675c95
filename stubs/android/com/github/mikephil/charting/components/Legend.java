// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), which no
// registry here serves. When enabled, the chart draws one colour box and label per data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
