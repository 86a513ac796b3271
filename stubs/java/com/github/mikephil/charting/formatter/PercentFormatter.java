// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry serves.
// Own code written from the app's callers (SubcategoryLinkFragment); only the members the app uses.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Shows a percentage with one decimal, for example "28.2 %". */
public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("#,##0.0");

    @Override public String getFormattedValue(float value) { return format.format(value) + " %"; }
}
