// Stand-in for MPAndroidChart's limit line: a value with a colour and a dash pattern; the chart
// draws it as a thin solid line.
package com.github.mikephil.charting.components;

public class LimitLine {

    private final float limit;
    private int lineColor;
    private float dashLength;
    private float spaceLength;
    private float phase;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        this.dashLength = lineLength;
        this.spaceLength = spaceLength;
        this.phase = phase;
    }

    /** The line colour. */
    public void a(int color) {
        lineColor = color;
    }

    public float getLimit() {
        return limit;
    }

    public int getLineColor() {
        return lineColor;
    }
}
