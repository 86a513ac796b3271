// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry serves.
// Own code written from the app's callers (SubcategoryLinkFragment); only the members the app uses.
package com.github.mikephil.charting.formatter;

/** Turns a slice value into the text drawn on it. */
public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
