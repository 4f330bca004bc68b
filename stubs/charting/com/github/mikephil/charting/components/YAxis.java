/*
 * Stand-in for the chart library com.github.mikephil.charting (3.0-style API), which no
 * reachable registry serves: only the members that ReportActivity and YMarkerView use.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    // The stand-in draws its labels outside the chart, with no zero line: these are taken and
    // ignored.

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setZeroLineColor(int color) {
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
    }
}
