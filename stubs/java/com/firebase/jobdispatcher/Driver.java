// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
// Own code written from the app's callers (MyJobService); only the members the app uses.
package com.firebase.jobdispatcher;

/** Hands a built job to whatever runs it. */
public interface Driver {
    void schedule(Job job);
}
