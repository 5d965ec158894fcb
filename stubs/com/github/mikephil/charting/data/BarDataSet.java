// Stand-in for MPAndroidChart's bar data set: the bars with their label, colours and stack labels.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private int color;
    private int valueTextColor;
    private boolean drawValues = true;
    private String[] stackLabels;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** The bar colour. */
    public void c(int color) {
        this.color = color;
    }

    /** The value text colour. */
    public void d(int color) {
        valueTextColor = color;
    }

    /** Whether values are drawn. */
    public void a(boolean enabled) {
        drawValues = enabled;
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    public int getColor() {
        return color;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }
}
