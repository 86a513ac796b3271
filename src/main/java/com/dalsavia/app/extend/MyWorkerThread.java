/*
 * Background thread with its own looper that runs posted Runnables in order; call start, then
 * prepareHandler, before any postTask.
 */
package com.dalsavia.app.extend;

import android.os.Handler;
import android.os.HandlerThread;

public class MyWorkerThread extends HandlerThread {

    private Handler mWorkerHandler;

    public MyWorkerThread(String name) {
        super(name);
    }

    public void postTask(Runnable task){
        mWorkerHandler.post(task);
    }

    public void prepareHandler(){
        mWorkerHandler = new Handler(getLooper());
    }
}
