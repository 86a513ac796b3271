// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
// Own code written from the app's callers (MyJobService); only the members the app uses.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) { this.driver = driver; }

    public Job.Builder newJobBuilder() { return new Job.Builder(); }

    /** Schedules the job; a failure is thrown, not returned. */
    public void mustSchedule(Job job) { driver.schedule(job); }
}
