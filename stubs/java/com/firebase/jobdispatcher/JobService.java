// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
// Own code written from the app's callers (MyJobService); only the members the app uses.
// The dispatcher starts the service; onStartCommand (main thread) builds the JobParameters from the intent
// and calls onStartJob; when it answers false (no work left), or later calls jobFinished, the service
// stops itself.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class JobService extends Service {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    private final Map<JobParameters, Integer> running = new HashMap<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Bundle extras = intent != null && intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        final String tag = extras.getString(EXTRA_TAG);
        extras.remove(EXTRA_TAG);
        JobParameters params = new JobParameters() {
            @Override public String getTag() { return tag; }
            @Override public Bundle getExtras() { return extras; }
        };
        running.put(params, startId);
        if (!onStartJob(params)) jobFinished(params, false);
        return START_NOT_STICKY;
    }

    /** Ends a started job and stops the service for it; this stand-in never reschedules it. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        Integer startId = running.remove(job);
        if (startId != null) stopSelf(startId);
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
