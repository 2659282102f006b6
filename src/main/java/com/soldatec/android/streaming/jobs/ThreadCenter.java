package com.soldatec.android.streaming.jobs;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Static hub of the app's threads. A job goes to the pool that its priority names (see
 * Job.priorityName): 1 the UI thread, 2-4 foreground, 5-7 quick background, 8-10 slow background.
 * Within a pool, waiting jobs run in Job order.
 */
public abstract class ThreadCenter { // static

    public static final PriorityThreadPoolExecutor foregroundExecutor = new PriorityThreadPoolExecutor(2, Process.THREAD_PRIORITY_DEFAULT, "Foreground");
    public static final PriorityThreadPoolExecutor quickBackgroundExecutor = new PriorityThreadPoolExecutor(2, Process.THREAD_PRIORITY_BACKGROUND, "QuickBackground");
    public static final PriorityThreadPoolExecutor slowBackgroundExecutor = new PriorityThreadPoolExecutor(1, Process.THREAD_PRIORITY_LOWEST, "SlowBackground");
    public static final PriorityThreadPoolExecutor downloader = new PriorityThreadPoolExecutor(3, Process.THREAD_PRIORITY_BACKGROUND, "Downloader");
    public static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    // Logs the status of busy pools every 30 s
    static {
        execute(new LogQueueStatusJob());
    }

    public static void queueJob(Job job) {
        if (job.priority <= 1) {
            // Like Activity.runOnUiThread: run at once when already on the UI thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                job.run();
            } else {
                new Handler(Looper.getMainLooper()).post(job);
            }
        } else if (job.priority <= 4) {
            foregroundExecutor.execute(job);
        } else if (job.priority <= 7) {
            quickBackgroundExecutor.execute(job);
        } else {
            slowBackgroundExecutor.execute(job);
        }
    }

    /**
     * The name labels the job in the log; a run longer than 20 ms is logged as a warning.
     */
    public static void runOnUiThread(Runnable runnable, String name) {
        queueJob(new Job(1, 20, name, false) {
            @Override
            public void exec() {
                runnable.run();
            }
        });
    }

    /** Runs the runnable on the scheduler thread, which keeps repeating jobs going. */
    public static void execute(Runnable runnable) {
        scheduledExecutor.execute(runnable);
    }
}
