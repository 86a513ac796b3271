// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
// Own code written from the app's callers (MyJobService); only the members the app uses.
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_UNMETERED_NETWORK = 1;
    public static final int DEVICE_CHARGING = 4;

    private Constraint() { }
}
