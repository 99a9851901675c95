// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), which no registry
// here serves: draws the left axis labels and grid, the x labels (through the axis formatter) along
// the bottom, each data set as a line through its points with circles and values, and the legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;

/**
 * Fits the plot area inside the padding, the axis label widths, the x labels and the legend, then
 * maps every value linearly into it and draws grid, labels, lines, circles and values in one pass;
 * unlike MPAndroidChart, it handles no touch, zoom or highlighting.
 */
public class LineChart extends Chart<LineData> {
    private static final int Y_LABEL_COUNT = 6;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mValueFormat = new DecimalFormat("###,###,##0.#");

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mAxisPaint.setColor(Color.BLACK);
        mAxisPaint.setTextSize(dp(10f));
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0 || mData.getXMin() > mData.getXMax()) {
            return;
        }
        // Value range with 10% room above and below, as the library leaves by default.
        float yMin = mData.getYMin();
        float yMax = mData.getYMax();
        float range = yMax - yMin == 0f ? Math.max(Math.abs(yMax), 1f) : yMax - yMin;
        yMin -= range * 0.1f;
        yMax += range * 0.1f;
        float xMin = mData.getXMin();
        float xMax = mData.getXMax();

        float textHeight = mAxisPaint.getTextSize();
        float left = getPaddingLeft() + (mAxisLeft.isEnabled() ? labelWidth(yMin, yMax) + dp(6f) : dp(6f));
        float right = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? labelWidth(yMin, yMax) + dp(6f) : dp(6f));
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - legendHeight()
                - (mXAxis.isEnabled() ? textHeight + dp(6f) : 0f);
        if (right <= left || bottom <= top) {
            return;
        }

        // Left/right axis labels with horizontal grid lines.
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            // Six labels are spread evenly over the padded range, so their values are seldom
            // round, while the library rounds its label interval; for example, data from 0 to 100
            // pads to -10..110 and gives -10, 14, 38, 62, 86 and 110.
            float value = yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1);
            float y = toY(value, yMin, yMax, top, bottom);
            String label = mValueFormat.format(value);
            if (mAxisLeft.isEnabled()) {
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(left, y, right, y, mGridPaint);
                }
                canvas.drawText(label, left - dp(4f) - mAxisPaint.measureText(label), y + textHeight / 3f, mAxisPaint);
            }
            // The right axis gets labels but never grid lines here, while in the library each
            // enabled axis draws its own grid lines by default.
            if (mAxisRight.isEnabled()) {
                canvas.drawText(label, right + dp(4f), y + textHeight / 3f, mAxisPaint);
            }
        }

        // X labels along the bottom, one per granularity step.
        if (mXAxis.isEnabled()) {
            float step = mXAxis.getGranularity() > 0f ? mXAxis.getGranularity() : 1f;
            for (float value = xMin; value <= xMax; value += step) {
                float x = toX(value, xMin, xMax, left, right);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(x, top, x, bottom, mGridPaint);
                }
                String label = mXAxis.getValueFormatter() != null
                        ? mXAxis.getValueFormatter().getFormattedValue(value, mXAxis)
                        : mValueFormat.format(value);
                canvas.drawText(label, x - mAxisPaint.measureText(label) / 2f, bottom + dp(4f) + textHeight, mAxisPaint);
            }
        }

        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getValues().size(); i++) {
                Entry e = set.getValues().get(i);
                float x = toX(e.getX(), xMin, xMax, left, right);
                float y = toY(e.getY() * mPhaseY, yMin, yMax, top, bottom);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(set.getColor(0));
            mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mLinePaint);

            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            float radius = dp(set.getCircleRadius());
            for (Entry e : set.getValues()) {
                float x = toX(e.getX(), xMin, xMax, left, right);
                float y = toY(e.getY() * mPhaseY, yMin, yMax, top, bottom);
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mLinePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mLinePaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, mLinePaint);
                }
                String value = mValueFormat.format(e.getY());
                canvas.drawText(value, x - mValuePaint.measureText(value) / 2f, y - radius - dp(2f), mValuePaint);
            }
        }
        drawLegend(canvas);
    }

    private float labelWidth(float yMin, float yMax) {
        return Math.max(mAxisPaint.measureText(mValueFormat.format(yMin)),
                mAxisPaint.measureText(mValueFormat.format(yMax)));
    }

    private static float toX(float value, float xMin, float xMax, float left, float right) {
        return xMax == xMin ? (left + right) / 2f : left + (value - xMin) / (xMax - xMin) * (right - left);
    }

    private static float toY(float value, float yMin, float yMax, float top, float bottom) {
        return bottom - (value - yMin) / (yMax - yMin) * (bottom - top);
    }
}
