/*
 * Stand-in for MPAndroidChart's ILineDataSet (com.github.mikephil.charting.interfaces.datasets),
 * which no registry serves: what LineData and the chart read of a line's data set (LineDataSet).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    void addEntry(Entry e);

    ValueFormatter getValueFormatter();

    void setValueFormatter(ValueFormatter formatter);

    int getColor();

    /** The circle colour of the point at index (the colours repeat; the line colour when none). */
    int getCircleColor(int index);

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawCircleHoleEnabled();

    boolean isDrawValuesEnabled();

    boolean isDrawIconsEnabled();

    MPPointF getIconsOffset();

    int getValueTextColor();

    void setValueTextColor(int color);

    float getValueTextSize();

    boolean isHighlightEnabled();

    int getHighLightColor();

    boolean isDrawHighlightIndicatorsEnabled();
}
