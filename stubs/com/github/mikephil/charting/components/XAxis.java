// Stand-in for MPAndroidChart's x axis: it keeps its position besides what the axis keeps.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
