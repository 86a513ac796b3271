// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
// Own code written from the app's callers (MyJobService); only the members the app uses.
package com.firebase.jobdispatcher;

/** When a job may run; the stand-in driver runs jobs at once, so the window is not kept. */
public class JobTrigger {
    JobTrigger() { }
}
