// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry serves.
// Own code written from the app's callers (SubcategoryLinkFragment); only the members the app uses.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries; // the set's label names the legend entry, which is not drawn
    }

    public List<PieEntry> getEntries() { return entries; }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    public List<Integer> getColors() { return colors; }

    public void setSliceSpace(float sliceSpace) { this.sliceSpace = sliceSpace; }

    public float getSliceSpace() { return sliceSpace; }

    // Icons and selection are not drawn by the stand-in chart.
    public void setDrawIcons(boolean drawIcons) { }
    public void setIconsOffset(MPPointF offset) { }
    public void setSelectionShift(float shift) { }
}
