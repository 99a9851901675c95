// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation), which no registry
// here serves: only the easing option the app animates with.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /** Each option is the interpolator of the chart animation that names it. */
    public enum EasingOption implements TimeInterpolator {
        EaseInOutQuad {
            @Override
            public float getInterpolation(float input) {
                float t = input * 2f;
                if (t < 1f) {
                    return 0.5f * t * t;
                }
                t -= 1f;
                return -0.5f * (t * (t - 2f) - 1f);
            }
        }
    }
}
