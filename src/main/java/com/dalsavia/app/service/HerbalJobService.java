package com.dalsavia.app.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.support.annotation.RequiresApi;

/**
 * Needs API 21, where JobScheduler became available.
 */
@RequiresApi(api = 21)
public class HerbalJobService extends JobService {

    private static final int JOB_ID = 1;
    private static final int ONE_MIN = 60000;

    /**
     * Runs the job no sooner than one minute and no later than ten minutes from now; reusing
     * JOB_ID replaces a job already scheduled.
     */
    public static void schedule(Context context) {
        ComponentName serviceName = new ComponentName(context, HerbalJobService.class);

        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceName)
                .setMinimumLatency(ONE_MIN)
                .setOverrideDeadline(600000);  // 10 mins

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(builder.build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        doMyWork();

        // doMyWork runs synchronously, so the job is complete once it returns.
        return false;  // false to indicate that this job has completed
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;  // do not reschedule
    }

    private void doMyWork() {

    }
}
