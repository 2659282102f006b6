/*
 * Fixed-size pool that takes tasks from a PriorityRunnableBlockingQueue, so queued Jobs run in
 * their compareTo order on threads from NiceLevelThreadFactory.
 */
package com.soldatec.android.streaming.jobs;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PriorityThreadPoolExecutor extends ThreadPoolExecutor {
  public final String name;

  /**
   * Create a new PriorityThreadPoolExecutor with the provided initial number of threads.
   *
   * @param initialThreads the number of threads
   */
  public PriorityThreadPoolExecutor(int initialThreads, int nicePriority, String name) {
    // The queue never fills, so the pool never grows past the core size, and the handler only logs
    // tasks refused after shutdown.
    super(
      initialThreads,
      initialThreads,
      5L,TimeUnit.SECONDS,
      new PriorityRunnableBlockingQueue(30, PriorityRunnableBlockingQueue.comparator),
      new NiceLevelThreadFactory(nicePriority, name),
      new RejectedExecutionHandler() {
        @Override
        public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
          Log.e("PrioThreadPool", "Runnable got rejected: " + r);
        }
      });
    this.name = name;
    // Idle threads, core ones included, exit after 5 seconds and are recreated when new work
    // arrives.
    allowCoreThreadTimeOut(true);
  }

  public final boolean hasJobs(){
    return super.getTaskCount()-super.getCompletedTaskCount() > 0;
  }

  public final void logStatus(){
    // Queued is estimated as submitted minus finished minus running: 10 submitted, 6 finished and
    // 2 active give 2 queued. The counts are approximate while tasks change state.
    Log.d("PrioThreadPool", name + ": Active: " + super.getActiveCount() + " Queued: " + (super.getTaskCount()-super.getCompletedTaskCount()-super.getActiveCount()) + " Finished: " + super.getCompletedTaskCount());
  }
}
