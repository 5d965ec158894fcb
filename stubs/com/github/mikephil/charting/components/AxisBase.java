// Stand-in for MPAndroidChart's chart axis: it keeps what the callers set, so the chart can draw
// with it and the axis can be read back.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {

    int textColor;
    // Two drawing flags the callers set; what each one draws is not evident from them.
    boolean drawFlagA;
    boolean drawFlagB;
    int labelCount;
    boolean forceLabels;
    IAxisValueFormatter valueFormatter;

    /** A drawing flag. */
    public void a(boolean enabled) {
        drawFlagA = enabled;
    }

    /** Another drawing flag (grid or axis line). */
    public void b(boolean enabled) {
        drawFlagB = enabled;
    }

    /** The label text colour. */
    public void c(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
