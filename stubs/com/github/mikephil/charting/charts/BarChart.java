// Stand-in for MPAndroidChart's bar chart: a plain view that layouts inflate. It keeps its data,
// axes, legend and description so they can be read back, and draws the bars, the limit lines and
// the x labels in solid shapes; no legend, no description, no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description;
    private BarData data;
    private boolean fitBars;
    private boolean touchEnabled = true;
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public void setFitBars(boolean fitBars) {
        this.fitBars = fitBars;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    /** Animates over the given ms; here it redraws at once. */
    public void a(int durationMillis) {
        invalidate();
    }

    /**
     * Bars spread over the width in x order, as high as their value against the left axis maximum
     * (or the largest value when none is set). The x labels take a text line under them: one under
     * each bar, or, when the x axis forces a label count, that many at evenly spaced x values.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        float plotHeight = getHeight() - paint.getFontSpacing();
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float top = axisLeft.getAxisMaximum();
        List<Float> labelXs = new ArrayList<>();
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                top = axisLeft.getAxisMaximum() > 0 ? top : Math.max(top, entry.getY());
                labelXs.add(entry.getX());
            }
        }
        float slot = getWidth() / (maxX - minX + 1);
        float scale = plotHeight / (top > 0 ? top : 1);
        float half = data.getBarWidth() * slot / 2;
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry entry : set.getEntries()) {
                float centre = (entry.getX() - minX + 0.5f) * slot;
                canvas.drawRect(centre - half, plotHeight - entry.getY() * scale, centre + half, plotHeight, paint);
            }
        }
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        for (LimitLine line : axisLeft.getLimitLines()) {
            paint.setColor(line.getLineColor());
            canvas.drawLine(0, plotHeight - line.getLimit() * scale, getWidth(), plotHeight - line.getLimit() * scale, paint);
        }
        if (xAxis.getValueFormatter() == null) {
            return;
        }
        if (xAxis.isForceLabelsEnabled() && xAxis.getLabelCount() > 1) {
            labelXs.clear();
            for (int i = 0; i < xAxis.getLabelCount(); i++) {
                labelXs.add(minX + i * (maxX - minX) / (xAxis.getLabelCount() - 1));
            }
        }
        Collections.sort(labelXs);
        // A label that would overlap the one before is left out.
        paint.setColor(xAxis.getTextColor());
        float nextFree = 0;
        for (float x : labelXs) {
            String label = xAxis.getValueFormatter().getFormattedValue(x, xAxis);
            float labelWidth = paint.measureText(label);
            float left = Math.max(0, Math.min((x - minX + 0.5f) * slot - labelWidth / 2, getWidth() - labelWidth));
            if (!label.trim().isEmpty() && left >= nextFree) {
                canvas.drawText(label, left, getHeight() - paint.descent(), paint);
                nextFree = left + labelWidth + paint.measureText(" ");
            }
        }
    }
}
