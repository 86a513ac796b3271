// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
// Own code written from the app's callers (MyJobService); only the members the app uses.
// The dispatcher starts the service; onStartCommand (main thread) builds the JobParameters from the intent
// and calls onStartJob; when it answers false (no work left) the service stops itself.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class JobService extends Service {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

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
        if (!onStartJob(params)) stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
