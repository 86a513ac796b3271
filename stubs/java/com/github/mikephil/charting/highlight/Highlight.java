// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry serves.
// Own code written from the app's callers (SubcategoryLinkFragment); only the members the app uses.
package com.github.mikephil.charting.highlight;

/** A highlighted value; the app only passes null to clear highlights. */
public class Highlight {
}
