// Stand-in for MPAndroidChart's y axis: it keeps its range, label count and limit lines.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {

    boolean enabled = true;
    float axisMinimum;
    float axisMaximum;
    final List<LimitLine> limitLines = new ArrayList<>();

    /** Enables or disables the axis. */
    public void c(boolean enabled) {
        this.enabled = enabled;
    }

    /** The axis minimum. */
    public void a(float min) {
        axisMinimum = min;
    }

    /** The axis maximum. */
    public void b(float max) {
        axisMaximum = max;
    }

    /** The label count. */
    public void a(int count) {
        labelCount = count;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    /** Removes all limit lines. */
    public void m() {
        limitLines.clear();
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
