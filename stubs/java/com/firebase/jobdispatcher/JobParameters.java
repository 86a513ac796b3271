// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
// Own code written from the app's callers (MyJobService); only the members the app uses.
package com.firebase.jobdispatcher;

import android.os.Bundle;

/** The running job's tag and extras, as handed to JobService.onStartJob. */
public interface JobParameters {
    String getTag();

    Bundle getExtras();
}
