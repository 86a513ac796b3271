// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry serves.
// Own code written from the app's callers (SubcategoryLinkFragment); only the members the app uses.
package com.github.mikephil.charting.components;

/** The stand-in chart draws no description text; the app only turns it off. */
public class Description {
    public void setEnabled(boolean enabled) { }
}
