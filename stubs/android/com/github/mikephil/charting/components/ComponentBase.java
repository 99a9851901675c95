// Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting.components), which no
// registry here serves: the on/off switch shared by legend, description and axes.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
