package com.soldatec.android.streaming.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executors of the EPG database: disk work on one background thread, results on the UI thread.
 */
public final class AppExecutors {
    public final Executor diskIO;
    public final Executor mainThread;

    public AppExecutors() {
        this.diskIO = new DiskIOThreadExecutor();
        this.mainThread = new Handler(Looper.getMainLooper())::post;
    }
}
