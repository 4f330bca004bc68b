/*
 * Stand-in for the chart library com.github.mikephil.charting (3.0-style API), which no
 * reachable registry serves: only the members that ReportActivity and YMarkerView use.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Draws the bars of its data between the x axis' and the left axis' limits, the left axis'
 * labels, the legend, and the marker over a tapped bar.
 */
public class BarChart extends View {

    private BarData data;
    private final ComponentBase description = new ComponentBase();
    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private MarkerView marker;
    private Highlight highlight;
    private BarEntry highlighted;
    private boolean drawGridBackground = true, drawBarShadow;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        highlight = null;
        highlighted = null;
    }

    public BarData getData() {
        return data;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    // The stand-in neither zooms nor scales, and always lays the bars out on the axes' limits:
    // these are taken and ignored.

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * The y range tops out at the tallest bar or a set maximum, with no headroom above it, unlike
     * the library, whose y axis by default leaves some space above the highest value.
     */
    private float yMax() {
        return axisLeft.hasCustomMaximum() ? axisLeft.getAxisMaximum() : data.getYMax();
    }

    private float xMax() {
        return xAxis.hasCustomMaximum() ? xAxis.getAxisMaximum() : data.getXMax() + data.getBarWidth();
    }

    private float toPixelX(float x) {
        float min = xAxis.getAxisMinimum();
        return content.left + (x - min) / (xMax() - min) * content.width();
    }

    private float toPixelY(float y) {
        float min = axisLeft.getAxisMinimum();
        return content.bottom - (y - min) / (yMax() - min) * content.height();
    }

    private RectF barRect(BarEntry e) {
        float half = data.getBarWidth() / 2f;
        return new RectF(toPixelX(e.getX() - half), toPixelY(e.getY()), toPixelX(e.getX() + half), toPixelY(axisLeft.getAxisMinimum()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = density();
        paint.setTextSize(legend.getTextSize() * d);
        if (data == null) {
            paint.setColor(Color.GRAY);
            canvas.drawText("No chart data available.", 16 * d, getHeight() / 2f, paint);
            return;
        }
        float legendHeight = legend.isEnabled() ? paint.getTextSize() * 2 : 0;
        content.set(axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? 36 * d : 8 * d, 12 * d,
                getWidth() - 8 * d, getHeight() - legendHeight - 8 * d);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            float step = Math.max(axisLeft.getGranularity(), (float) Math.ceil((yMax() - axisLeft.getAxisMinimum()) / 4));
            for (float v = axisLeft.getAxisMinimum(); v <= yMax(); v += step) {
                canvas.drawText(axisLeft.getFormattedLabel(v), 4 * d, toPixelY(v), paint);
            }
        }
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                RectF bar = barRect(e);
                if (drawBarShadow) {
                    paint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(bar.left, content.top, bar.right, bar.bottom, paint);
                }
                boolean lit = e == highlighted;
                paint.setColor(lit ? set.getHighLightColor() : set.getColor());
                canvas.drawRect(bar, paint);
            }
        }
        if (legend.isEnabled()) {
            float x = content.left, y = getHeight() - paint.getTextSize() / 2;
            for (BarDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - paint.getTextSize(), x + paint.getTextSize(), y, paint);
                x += paint.getTextSize() * 1.4f;
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), x, y, paint);
                x += paint.measureText(set.getLabel()) + paint.getTextSize();
            }
        }
        if (highlight != null && marker != null) {
            marker.refreshContent(highlighted, highlight);
            marker.draw(canvas, toPixelX(highlighted.getX()), toPixelY(highlighted.getY()));
        }
    }

    /**
     * A tap on a bar highlights it, and a tap beside every bar clears the highlight.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch but a release is swallowed and does nothing, so this stub neither drags nor
        // zooms as the library does. A bar counts as hit by its x span alone, at any height, and
        // where spans overlap the last set's bar wins.
        if (data == null || event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        highlight = null;
        highlighted = null;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            for (BarEntry e : data.getDataSets().get(i).getEntries()) {
                RectF bar = barRect(e);
                if (event.getX() >= bar.left && event.getX() <= bar.right) {
                    highlight = new Highlight(e.getX(), e.getY(), i);
                    highlighted = e;
                }
            }
        }
        invalidate();
        return true;
    }
}
