/*
 * Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data), which no registry
 * serves: the chart's data sets and their value range.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps data sets in a list; an entry for a missing set is dropped silently, where MPAndroidChart
 * logs an error.
 */
public class LineData {
    private final List<ILineDataSet> mDataSets = new ArrayList<>();
    private int mValueTextColor = Color.BLACK;

    public LineData() {
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public void addDataSet(ILineDataSet set) {
        mDataSets.add(set);
    }

    public void addEntry(Entry e, int dataSetIndex) {
        ILineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set != null) set.addEntry(e);
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    /** For the data sets added so far. */
    public void setValueTextColor(int color) {
        mValueTextColor = color;
        for (ILineDataSet set : mDataSets) set.setValueTextColor(color);
    }

    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : mDataSets) count += set.getEntryCount();
        return count;
    }
}
