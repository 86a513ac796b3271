// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
// Own code written from the app's callers (MyJobService); only the members the app uses.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public class Job {
    final Class<? extends JobService> service;
    final String tag;
    final Bundle extras;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        extras = b.extras;
    }

    // Trigger, lifetime, recurrence, replacement, retry and constraints are accepted; the stand-in runs the job at once.
    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private Bundle extras;

        Builder() { }

        public Builder setService(Class<? extends JobService> service) { this.service = service; return this; }
        public Builder setTag(String tag) { this.tag = tag; return this; }
        public Builder setExtras(Bundle extras) { this.extras = extras; return this; }
        public Builder setRecurring(boolean recurring) { return this; }
        public Builder setLifetime(int lifetime) { return this; }
        public Builder setTrigger(JobTrigger trigger) { return this; }
        public Builder setReplaceCurrent(boolean replace) { return this; }
        public Builder setRetryStrategy(RetryStrategy retryStrategy) { return this; }
        public Builder setConstraints(int... constraints) { return this; }

        public Job build() { return new Job(this); }
    }
}
