// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components), which no
// registry here serves. LineChart draws its labels along the bottom.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Bottom by default, where the library starts at the top.
     */
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
