// Stand-in for MPAndroidChart's legend: it keeps its colour and its custom entries; nothing is drawn.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend {

    public enum LegendForm {
        SQUARE, LINE
    }

    private int textColor;
    private final List<LegendEntry> entries = new ArrayList<>();

    /** The legend colour. */
    public void c(int color) {
        textColor = color;
    }

    /** Sets the custom entries. */
    public void b(List<LegendEntry> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
    }

    public List<LegendEntry> getEntries() {
        return entries;
    }
}
