package com.dalsavia.app;

import android.app.Application;

import com.dalsavia.app.service.MyJobService;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application: holds the analytics instance the tab fragments log to and schedules the
 * background sync job (MyJobService) once per process start.
 */
public class App extends Application {

    public static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        MyJobService.schedule(this);
    }
}
