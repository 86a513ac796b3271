// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
// Own code written from the app's callers (MyJobService); only the members the app uses.
// There is no Play services scheduler here: the job's service is started at once with the job's tag and
// extras, ignoring trigger window, constraints, lifetime and retry. startService may throw (for example
// from the background on API 26+); the exception reaches mustSchedule's caller.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) { this.context = context; }

    @Override
    public void schedule(Job job) {
        Intent intent = new Intent(context, job.service);
        if (job.extras != null) intent.putExtras(job.extras);
        intent.putExtra(JobService.EXTRA_TAG, job.tag);
        context.startService(intent);
    }
}
