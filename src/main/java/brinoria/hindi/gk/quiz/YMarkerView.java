/*
 * The chart library calls refreshContent each time a bar is highlighted. The override writes the
 * entry's y value, as an int, into tvContent before the base class positions the marker.
 */
package brinoria.hindi.gk.quiz;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The report chart's marker: shows the value of the tapped bar.
 */
public class YMarkerView extends MarkerView {

    private final TextView tvContent;

    public YMarkerView(Context context) {
        super(context, R.layout.marker_view);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast drops the fraction rather than rounding, so 7.9 shows as 7.
        tvContent.setText("" + (int) e.getY());
        super.refreshContent(e, highlight);
    }
}
