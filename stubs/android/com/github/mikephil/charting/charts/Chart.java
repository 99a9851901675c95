// Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting.charts), which no registry
// here serves: a View that holds its data, description and legend, animates its Y phase and
// draws the legend (one colour box and label per labelled data set) along its bottom edge.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private boolean mTouchEnabled = true;
    private boolean mDrawMarkers = true;
    /** Fraction of each value drawn, run from 0 to 1 by animateY. */
    protected float mPhaseY = 1f;
    protected final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mLegendPaint.setColor(Color.BLACK);
        mLegendPaint.setTextSize(dp(11f));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Redraws after the data was changed in place. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** The charts here have no touch gestures, so this only records the setting. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** The charts here draw no markers, so this only records the setting. */
    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Height the legend takes at the bottom, 0 when it is off or there is nothing to list. */
    protected float legendHeight() {
        return mLegend.isEnabled() && mData != null && mData.getDataSetCount() > 0 ? dp(20f) : 0f;
    }

    protected void drawLegend(Canvas canvas) {
        if (legendHeight() == 0f) {
            return;
        }
        float box = dp(8f);
        float x = getPaddingLeft() + dp(5f);
        float baseline = getHeight() - getPaddingBottom() - dp(6f);
        Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Draws one box per labelled data set, in its first colour. The library's pie legend lists
        // each slice instead.
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            String label = mData.getDataSetByIndex(i).getLabel();
            if (TextUtils.isEmpty(label)) {
                continue;
            }
            boxPaint.setColor(mData.getDataSetByIndex(i).getColor(0));
            canvas.drawRect(x, baseline - box, x + box, baseline, boxPaint);
            x += box + dp(4f);
            canvas.drawText(label, x, baseline, mLegendPaint);
            x += mLegendPaint.measureText(label) + dp(10f);
        }
    }
}
