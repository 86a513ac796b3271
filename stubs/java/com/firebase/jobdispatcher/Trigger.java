// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
// Own code written from the app's callers (MyJobService); only the members the app uses.
package com.firebase.jobdispatcher;

public final class Trigger {
    private Trigger() { }

    /** A window of seconds from now. */
    public static JobTrigger executionWindow(int windowStart, int windowEnd) { return new JobTrigger(); }
}
